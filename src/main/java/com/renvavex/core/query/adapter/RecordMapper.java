/*
 * Copies values between record nodes and JavaBeans whose fields carry Attribute, RecordCode,
 * Relation and RelationAttribute annotations. It finds setters and getters through reflection and
 * Spring bean property descriptors. Reading starts in bindRecord or loadRelatedBean and goes into
 * writeAttribute, writeRecordCode, loadRelation and loadRelationAttribute, where resolveValueType
 * pairs a field's Java type with the metadata type of its item code to choose a conversion.
 * Writing runs the other way: fillBuilder reads the getters of fields marked for writing into a
 * record builder. Relation loading recurses through loadRelatedBean, and a depth counter decides
 * where related beans stop being filled.
 */
package com.renvavex.core.query.adapter;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordNode;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.lang.NonNull;

/**
 * Holds only static helpers and no state besides the logger; each metadata lookup creates a fresh
 * MetadataFacade.
 */
public final class RecordMapper 
{
	private static final Logger LOG = LoggerFactory.getLogger(RecordMapper.class);


	/**
	 * 将record的属性值映射到JavaBean
	 * @param record
	 * @param clazz
	 * @return
	 * @throws BeansException
	 */
	private final static <T> T bindRecord(RecordNode record, Class<T> clazz) throws BeansException{

		//不加载RecordCode为null的记录，这里属于非法使用，我们忽略该行为。
		if(record == null || UidManager.isBad(record.getRecordCode())){
			// A null node, or a code that UidManager.isBad rejects, yields null before the
			// annotation is read, so such input skips the model-code check.
			return null;
		}

		// getModelCode and the case-insensitive comparison run outside the try block, so a missing
		// annotation or a mismatched model code reaches the caller as a RuntimeException rather
		// than a null result.
		String modelCode = getModelCode(clazz);
		if(!record.getModelCode().equalsIgnoreCase(modelCode)){
			throw new RuntimeException(clazz + "的CarbonRecord注解value不匹配，希望是" + record.getModelCode() + ";实际是：" + modelCode);//该异常通常表示用户自己指定了错误的CarbonRecord注解值。
		}

		try {
			// Needs a no-argument constructor. Any failure here or in the field loop is caught
			// below and the whole bean becomes null. That includes the RuntimeException
			// resolveValueType throws for an unsupported field type.
			T bean = clazz.newInstance();

			//获取clazz类自身声明的字段
			Field[] allfields = clazz.getDeclaredFields();

			// Only fields declared on clazz itself are visited, so annotated fields inherited from
			// superclasses stay unfilled; fillBuilder, by contrast, walks the hierarchy.
			for(int i=0;i<allfields.length;i++){
				Field f = allfields[i];
				//======================================
				//标记为属性
				//======================================
				Attribute carbonAttr = AnnotationUtils.getAnnotation(f, Attribute.class);
				// An Attribute without the read marker falls through to the RecordCode check, so a
				// field is filled as record code only when it is not a readable attribute.
				if(carbonAttr != null && carbonAttr.optType().contains("读")){
					//压入属性值
					writeAttribute(record, carbonAttr.value(), bean, f);
				}else {

					//======================================
					//标记为RecordCode
					//======================================
					RecordCode recordCode = AnnotationUtils.getAnnotation(f, RecordCode.class);
					if(recordCode != null){
						writeRecordCode(record, bean, f);
					}

				}

			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 获取clazz类的所有字段，包括父类
	 * @param clazz
	 * @return
	 */
	public static <T> List<Field> getAllFields(Class<T> clazz) {
		List<Field> allField = new ArrayList<>();

		// Subclass fields come first, then each superclass's declared fields in order up the
		// hierarchy.
		allField.addAll(Arrays.asList(clazz.getDeclaredFields()));

		Class<?> superClass = clazz.getSuperclass();

		// The walk stops at the class named java.lang.Object, compared case-insensitively, so
		// Object's own fields are never included.
		while(!superClass.getName().equalsIgnoreCase("java.lang.Object")){

			allField.addAll(Arrays.asList(superClass.getDeclaredFields()));

			superClass = superClass.getSuperclass();
		}

		return allField;
	}

	private final static <T> Collection<T> newCollection(Class<?> wField){

		Collection<T> result;
		// Only the exact Set interface produces a HashSet; List, Collection or any other type gets
		// an ArrayList.
		if(wField.equals(Set.class)){
			result = new HashSet<>();
		}else{
			result = new ArrayList<>();
		}

		return result;
	}

	private final static <LT> Class<LT> getElementType(Field f){
		Type type = f.getGenericType();

		if (type == null){
			return null;
		}

		// For a field declared List<Long> this returns Long.class. A raw or non-generic type
		// returns null, which callers treat as an unknown element type.
		if (type instanceof ParameterizedType){

			ParameterizedType pt = (ParameterizedType) type;
			// 得到泛型里的class类型对象
			return (Class<LT>) pt.getActualTypeArguments()[0];
		}

		return null;
	}



	/**
	 * 记录代码写入类属性
	 * @param record
	 * @param bean
	 * @param f
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	private final static <T> void writeRecordCode(RecordBase record,T bean,Field f) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException{

		// A field without a public setter is skipped without notice.
		Method writeMethod = findWriteMethodOf(bean, f);
		if(writeMethod == null){
			return;
		}

		if(UidManager.isBad(record.getRecordCode())){
			return;//尝试转换null或空的recordCode时，将会抛出异常		
		}

		// The choice follows the field's declared type: a boxed Long field receives the parsed
		// number, e.g. code "1024" becomes 1024L. Any other type gets the code string unchanged.
		if(Long.class.isAssignableFrom(f.getType())){
			writeMethod.invoke(bean, Long.parseLong(record.getRecordCode()));
		}else{
			//默认是字符
			writeMethod.invoke(bean, record.getRecordCode());
		}


	}

	/**
	 * 返回写方法
	 * @param bean
	 * @param f
	 * @return
	 */
	private final static <T> Method findWriteMethodOf(T bean,Field f){

		// Resolves against the bean's runtime class, which may be a subclass of the declared type.
		return findWriteMethod(bean.getClass(), f);
	}

	private final static <T> Method findWriteMethod(Class<T> beanClass,Field f){

		//获取属性描述器，封装了该属性的get/set方法
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(beanClass, f.getName());//若希望使用内嵌JavaBean，可考虑使用PropertyUtils.getNestedProperty()方法
		// Spring returns null when the class has no bean property matching the field name; a
		// property that has only a getter still yields a descriptor whose write method is null.
		if(pd == null){
			return null;
		}

		Method writeMethod = pd.getWriteMethod(); 	//获取写方法。默认情况下用相应参数调用该方法写入属性。
		return writeMethod;
	}

	/**
	 * 将record中的属性值压入类属性
	 * @param record
	 * @param tag
	 * @param bean
	 * @param f
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	private final static <T,CT> void writeAttribute(RecordBase<Attribute2> record, String tag, T bean,Field f) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException{

		//检索类的写方法
		Method writeMethod = findWriteMethodOf(bean, f);

		if(writeMethod == null){
			return;
		}
		// The setter's parameter type, not the field type, decides between the collection,
		// boolean, binary and plain conversions below.
		Class<?> c = getSingleParameterType(bean, writeMethod);
		Attribute2 attribute;
		// A missing item leaves the bean field at its default instead of writing null.
		if((attribute=record.getItem(tag))==null){
			//属性可能已经被删除（值为null）
			return ;
		}

		if(Collection.class.isAssignableFrom(c)){

			// The element type comes from the field's generic declaration, while the kind of
			// collection comes from the setter parameter.
			Class elementType = getElementType(f);

			Collection collection = newCollection(c);

			String codes = attribute.getItemCode();
			// Item codes are comma separated. For a List<Long> field with code "3,5,8",
			// resolveValueType gives LONG and three converted values go into a new ArrayList. A
			// raw collection converts as STRING. A null code skips the setter and leaves the field
			// untouched.
			if(codes!=null){
				String[] itemCodes=codes.split(",");
				for(String code : itemCodes){
					//还原实际的数据类型
					collection.add(TypeConverter.convert(code, resolveValueType(elementType, tag)));
				}

				writeMethod.invoke(bean, collection);
			}

			// Collection fields never reach the scalar branches below, whether or not the setter
			// was called.
			return;

		}

		AttributeValueType valueType = resolveValueType(c,tag);
		if(LOG.isDebugEnabled()){
			LOG.debug("Write method assignment type pare :{}-{}",c.toString(),valueType.getName());
		}

		if(valueType==AttributeValueType.BOOLEAN){
			String code =attribute.getItemCode(); 
			// A blank code or one of the literals "0", "660" and "否" sets false; any other code,
			// such as "1" or arbitrary text, sets true.
			if(StringHelper.isBlank(code) || "0".equals(code) || "660".equals(code) || "否".equals(code)){
				writeMethod.invoke(bean, false);
			}else{
				writeMethod.invoke(bean, true);
			}

		}else if(valueType==AttributeValueType.BOLBS){
			//获取fileKeyCode
			Attribute2 fileKeyCodeAttr = record.getItem(ColumnNames.fileKeyName(tag));
			// Binary content is not held in the attribute itself but referenced through a
			// companion item whose name ColumnNames.fileKeyName derives from the tag; without that
			// key the field is set to null.
			if(fileKeyCodeAttr==null||fileKeyCodeAttr.getItemCode()==null){
				// The Object cast makes invoke pass a single null argument; an uncast null would
				// be read as the whole argument array and fail against a one-parameter setter.
				writeMethod.invoke(bean, (Object)null );
				return ;
			}

			//获取二进制数据
			ConfigStore binaryDS = (ConfigStore) SpringContextUtil.getBean("RecordBytesDSImpl");
			// The store bean is looked up from the Spring context by name on every call, and the
			// query is keyed by the record's model code plus the file key.
			BinaryData recordBytes = binaryDS.query(record.getModelCode(), fileKeyCodeAttr.getItemCode());
			if(recordBytes==null){
				writeMethod.invoke(bean, (Object)null );
				return ;
			}
			writeMethod.invoke(bean, recordBytes.getData() );
		}else{
			// Every remaining type relies on the attribute to convert its stored value to the
			// resolved type.
			writeMethod.invoke(bean, attribute.getTypedValue(valueType) );
		}

	}

	/**
	 * 获取写方法的唯一参数类型
	 * @param bean
	 * @param writeMethod
	 * @return
	 */
	private final static <T> Class<?> getSingleParameterType(T bean, Method writeMethod) {
		Class<?>[] parameterTypes = writeMethod.getParameterTypes();
		if(parameterTypes.length != 1){
			throw new RuntimeException(bean.getClass() + "的方法"  + writeMethod.getName() + "参数数量不是一个");
		}
		return parameterTypes[0];
	}

	/**
	 * 映射attributeItemName的代码项的值类型
	 * @param c 类属性字段的数据类型
	 * @param attributeItemName 代码项
	 * @return
	 */
	private final static AttributeValueType resolveValueType(Class<?> c,String attributeItemName){

		// A null class, as getElementType returns for a raw collection, short-circuits to STRING
		// without consulting metadata.
		if(c==null){
			return AttributeValueType.STRING;
		}

		MetadataFacade meta = MetadataFacade.newFacade();

		// The metadata type matters only for String fields; every other Java type maps to a fixed
		// value type whatever the metadata says.
		AttributeValueType valueType = meta.getAttributeValueType(attributeItemName);

		if(c.equals(String.class)){

			// A String field over a date-like item gets the string form of that type, e.g.
			// metadata DATETIME with a String setter yields DATETIME_STR.
			switch (valueType) {
			case DATE:
				return AttributeValueType.DATE_STR;
			case DATETIME:
				return AttributeValueType.DATETIME_STR;
			case TIMESTAMP:
				return AttributeValueType.TIMESTAMP_STR;
			default:
				return AttributeValueType.STRING;
			}

		}else if(c.equals(Date.class)){
			return AttributeValueType.DATE;
		}else if(c.equals(Integer.class) || c.equals(int.class)){
			return AttributeValueType.INT;
		}else if(c.equals(Long.class) || c.equals(long.class)){
			return AttributeValueType.LONG;
		}else if(c.equals(Float.class) || c.equals(float.class)){
			return AttributeValueType.FLOAT;
		}else if(c.equals(Double.class) || c.equals(double.class)){
			return AttributeValueType.DOUBLE;
		}else if(c.equals(BigDecimal.class)){
			return AttributeValueType.BIGDECIMAL;
		}else if(c.equals(Boolean.class) || c.equals(boolean.class)){
			return AttributeValueType.BOOLEAN;
		}else if(c.equals(byte[].class)){
			return AttributeValueType.BOLBS;
		}else{
			// Any other type, such as Short or a nested bean, is logged and rejected; in
			// bindRecord that discards the whole bean.
			LOG.warn("Unsupported  assignment type:{}", c);
			throw new RuntimeException("Unsupported  assignment type:"+c);
		}

	}

	/**
	 * 把对象内的属性值填充到Builder中
	 * @param builder
	 * @param u
	 */
	public static <T extends Updatable> void fillBuilder(FGRecordBuilder builder, T u){

		Class<?> clazz = u.getClass();
		//获取clazz类的所有字段，包括父类
		List<Field> allFields = getAllFields(clazz);
		for(int i=0,cnt=allFields.size();i<cnt;i++){
			Field f = allFields.get(i);

			Attribute carbonAttr = AnnotationUtils.getAnnotation(f, Attribute.class);	
			// Only fields whose optType contains the write marker are copied; a field with both
			// markers takes part in reading and writing.
			if(carbonAttr == null || !carbonAttr.optType().contains("写")){
				continue;
			}
			String attributeItemCode = carbonAttr.value();
			writeFieldToBuilder(builder, u, attributeItemCode, f);

		}
	}

	/**
	 * 查找读方法（getter）
	 * @param bean
	 * @param f
	 * @return
	 */
	public static <T> Method findReadMethod(T bean, Field f){

		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(bean.getClass(), f.getName());//若希望使用内嵌JavaBean，可考虑使用PropertyUtils.getNestedProperty()方法
		//若找不到属性描述器则返回null，并打印日志
		if(pd == null){
			// A missing descriptor is logged and the caller skips the field; a descriptor without
			// a getter returns null without logging.
			LOG.warn("Field {} has no get and/or set methed, or the method is not public", f.getName());
			return null;
		}

		Method readMethod = pd.getReadMethod(); //getter
		return readMethod;
	}

	private final static <T> void writeFieldToBuilder(FGRecordBuilder builder ,T bean,String attributeItemCode ,Field f){

		if(attributeItemCode == null){
			return;
		}

		Method readMethod = findReadMethod(bean,f);
		if(readMethod == null){
			return;
		}

		try {

			Object value = readMethod.invoke(bean);

			// The getter result, null included, is handed to the builder unchanged.
			builder.putAttribute(attributeItemCode, value);
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			// A failing getter is only printed, so fillBuilder still writes the remaining fields.
			e.printStackTrace();
		}

	}

	/**
	 * 加载的实体的关联信息
	 * @param complexRecord
	 * @param carbonRecordCode
	 * @param carbonRecord
	 * @param deep
	 * @param <T>
	 * @return
	 */
	private final static <T> T loadRelatedBean(ComplexRecord complexRecord,String carbonRecordCode,Class<T> carbonRecord,int deep){

		String carbonRecordModelCode = getModelCode(carbonRecord);
		String metaType = carbonRecordModelCode;

		// getModelCode throws when the annotation or its value is absent, so this guard only
		// catches a blank code it returns.
		if(StringHelper.isBlank(metaType)){
			LOG.warn("The CarbonRecord annotation of {} is missing or incorrect.",carbonRecord.getName());
			return null;
		}

		if(UidManager.isBad(carbonRecordCode)){
			return null;//尝试转换null或空的recordCode时，将会抛出异常		
		}
		//加载javabean，再压入相应字段，最后返回bean
		RecordNode rn = complexRecord.getRecordNode(metaType, carbonRecordCode);
		if(rn==null||UidManager.isBad(rn.getRecordCode())){
			return null;
		}
		// The base bean comes from the node already held in the ComplexRecord; relation fields are
		// then filled on top of it.
		T modelBean = rn.getBean(carbonRecord);
		if(modelBean==null){
			return null;
		}
		try{
			Class<?> modelClass = carbonRecord;//记录对应的JavaBean类型
			//获取类自身声明的字段
			Field[] allfields = modelClass.getDeclaredFields();

			for(int i=0;i<allfields.length;i++){
				Field f = allfields[i];
				//======================================
				//标记为关联字段
				//======================================
				Relation carbonRelation = AnnotationUtils.getAnnotation(f, Relation.class);
				// A Relation field without the read marker is skipped and never checked for
				// RelationAttribute, since that check sits in the else branch.
				if(carbonRelation != null ){//找到一个Relation注解
					if(carbonRelation.optType().contains("读")){

						RelationCorrelation correlation = complexRecord.getRelationCorrelation(carbonRecordModelCode, carbonRecordCode);

						// Passes one less than this bean's depth. With deep 3, loadRelation gets 2
						// and a single related bean goes through loadRelatedBean with 2. That
						// bean's relations get 1 and are built by loadBeanByCode without further
						// filling.
						loadRelation(complexRecord, correlation, carbonRelation, modelBean, f,deep-1);
					}


				}else {
					//======================================
					//标记为关联属性
					//======================================
					RelationAttribute relationAttribute = AnnotationUtils.getAnnotation(f, RelationAttribute.class);
					if(relationAttribute!=null){
						RelationCorrelation correlation = complexRecord.getRelationCorrelation(carbonRecordModelCode, carbonRecordCode);

						loadRelationAttribute(complexRecord, correlation, relationAttribute, modelBean, f);

					}

				}

			}

			return modelBean;
		}catch(Exception e){
			e.printStackTrace();
			// On failure the partly filled bean is still returned, unlike bindRecord, which
			// returns null.
			return modelBean;
		}
	}

	private final static <T,RT> void loadRelation(ComplexRecord complexRecord,RelationCorrelation<?> correlation,Relation relation,T bean,Field f,int deep){
		Method writeMethod = findWriteMethodOf(bean, f);
		if(writeMethod == null){
			return ;
		}

		Object fieldValue = null;
		//===============================================
		//尝试加载基础数据或业务模型
		//===============================================
		long linkType = relation.value();
		//获取linkType对应的关联模型
		String pojoMetaType = MetadataFacade.newFacade().getLinkName(linkType);

		// These early returns do not call the setter, so the field keeps whatever rn.getBean
		// produced.
		if(correlation == null){
			//===============================================
			//关联关系为空，不会加载跟该关联关系链接的对象（注意并不是将其制为null）。
			//===============================================
			return;
		}
		Collection<String> guestRecords = correlation.getGuestRecordCodes(linkType);
		if(guestRecords == null || guestRecords.isEmpty()){
			//===============================================
			//未找找到关联记录编号，不会加载该对象
			//===============================================
			return;
		}

		//===============================================
		//判断正在加载一个JavaBean对象还是JavaBean集合
		//===============================================
		if(Collection.class.isAssignableFrom(f.getType())){
			//===============================================
			//正在加载一个JavaBean集合
			//===============================================
			Class elementType = getElementType(f);

			// With no generic element type, fieldValue stays null and the setter below is still
			// invoked with null, clearing the field.
			if(elementType == null){
				if(LOG.isDebugEnabled()){
					LOG.debug("Not found leafBean for {}", f.getName());//通常是因为我们将该属性的类型定义为List或set等集合，但是却没有标记泛型
				}
			}else{

				//===============================================
				//开始加载关联类
				//===============================================

				if(Long.class.isAssignableFrom(elementType)){

					Collection<Long> leafRecordCodeCollection = newCollection(getSingleParameterType(bean, writeMethod));

					for(String guest : guestRecords){
						if(UidManager.isBad(guest)){
							continue;//尝试转换null或空的recordCode时，将会抛出异常
						}
						// Bad codes are dropped. A non-numeric code makes parseLong throw out of
						// this method, and loadRelatedBean's catch then returns the partly filled
						// bean.
						leafRecordCodeCollection.add(Long.parseLong(guest));//将关联记录编号压入字段
					}

					fieldValue = leafRecordCodeCollection;

				}else if(String.class.isAssignableFrom(elementType)){

					Collection<String> leafRecordCodeCollection = newCollection(getSingleParameterType(bean, writeMethod));

					for(String guest : guestRecords){
						if(UidManager.isBad(guest)){
							continue;//尝试转换null或空的recordCode时，将会抛出异常
						}
						leafRecordCodeCollection.add(guest);
					}

					fieldValue = leafRecordCodeCollection;

				}else{

					// Whole beans are collected into the setter's kind of collection, and
					// loadRelatedCollection decides per element how deep to recurse.
					Object leafMetaCollection = loadRelatedCollection(complexRecord, pojoMetaType, guestRecords, newCollection(getSingleParameterType(bean, writeMethod)), elementType, deep);
					fieldValue = leafMetaCollection;

				}

				//===============================================
				//结束加载关联类
				//===============================================

			}

		}else{
			//===============================================
			//正在加载一个JavaBean对象
			//===============================================
			String guestRecord = guestRecords.iterator().next();
			// Only the first code the correlation yields is used for a single-valued field; any
			// further codes are ignored.
			Class<?> fieldType = f.getType();

			if(Long.class.isAssignableFrom(fieldType)){
				if(UidManager.isBad(guestRecord)){
					fieldValue = null;
				}else{
					fieldValue = Long.parseLong(guestRecord);
				}
			}else if(String.class.isAssignableFrom(fieldType)){
				if(UidManager.isBad(guestRecord)){
					fieldValue = null;
				}else{
					fieldValue = guestRecord;
				}
			}else{

				//===============================================
				//开始加载关联类
				//===============================================
				//recursive
				if(deep<2){
					// Below depth 2 the related bean is built without its own relations. From 2 up
					// it is filled through loadRelatedBean with the same depth, which that method
					// lowers by one when it descends.
					fieldValue = loadBeanByCode(complexRecord, pojoMetaType, guestRecord, f.getType());

				}else{
					fieldValue = loadRelatedBean(complexRecord, guestRecord, f.getType(),deep);
				}
				//===============================================
				//结束加载关联类
				//=============================================== 				
			}

		}

		try {

			// fieldValue can be null here, e.g. for a bad code on a Long or String field, and is
			// then written as null.
			writeMethod.invoke(bean, fieldValue );

		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载关联记录中指定代码项的属性值，并写入bean的字段
	 * @param complexRecord
	 * @param correlation
	 * @param relationAttribute
	 * @param bean
	 * @param f
	 */

	private final static <T,RT> void loadRelationAttribute(ComplexRecord complexRecord,RelationCorrelation<?> correlation, RelationAttribute relationAttribute,T bean,Field f){
		Method writeMethod = findWriteMethodOf(bean, f);
		if(writeMethod == null){
			return ;
		}

		Object fieldValue = null;
		//===============================================
		//尝试加载基础数据或业务模型
		//===============================================
		long linkType = relationAttribute.type();
		//目标属性的代码项
		String targetAttributeItemCode = relationAttribute.itemCode();

		MetadataFacade.newFacade().getLinkName(linkType);

		if(correlation == null){
			//===============================================
			//关联关系为空，不会加载跟该关联关系链接的对象（注意并不是将其制为null）。
			//===============================================
			return;
		}
		// As in loadRelation, a missing correlation or an empty code list leaves the field as
		// rn.getBean set it.
		Collection<String> guestRecords = correlation.getGuestRecordCodes(linkType);
		if(guestRecords == null || guestRecords.isEmpty()){
			//===============================================
			//未找找到关联记录编号，不会加载该对象
			//===============================================
			return;
		}

		//===============================================
		//判断正在加载一个JavaBean对象还是JavaBean集合
		//===============================================
		if(Collection.class.isAssignableFrom(f.getType())){
			//===============================================
			//正在加载一个JavaBean集合
			//===============================================
			Class elementType = getElementType(f);

			if(elementType == null){
				if(LOG.isDebugEnabled()){
					LOG.debug("Not found leafBean for {}.", f.getName());
				}
			}else{

				Collection<Object> leafMetaCollection = newCollection(getSingleParameterType(bean, writeMethod));

				for(String guest : guestRecords){

					// Related nodes are looked up by code alone, and each one contributes its
					// targetAttributeItemCode value converted per resolveValueType. Missing nodes
					// are skipped, so the collection can be shorter than the code list.
					RecordNode record = complexRecord.get(guest);
					if(record!=null){

						leafMetaCollection.add(record.getValue(targetAttributeItemCode, resolveValueType(elementType, targetAttributeItemCode)));
					}

				}

				fieldValue = leafMetaCollection;

				//===============================================
				//结束加载关联类
				//===============================================

			}

		}else{
			//===============================================
			//正在加载一个JavaBean对象
			//===============================================
			String guestRecord = guestRecords.iterator().next();
			Class<?> fieldType = f.getType();

			RecordNode record = complexRecord.get(guestRecord);
			// If the first related node is absent, null is written to the field.
			if(record!=null){

				fieldValue = record.getValue(targetAttributeItemCode, resolveValueType(fieldType, targetAttributeItemCode));
			}

		}

		try {

			writeMethod.invoke(bean, fieldValue );

		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载guestRecordCodes对应的guestRecords到leafMetaCollection，leafMetaCollection可能是一个List或一个Set
	 * @param complexRecord
	 * @param pojoMetaType
	 * @param guestRecordCodes
	 * @param leafMetaCollection
	 * @param elementType
	 * @param deep
	 */
	private final static <RT> Object loadRelatedCollection(ComplexRecord complexRecord,String pojoMetaType,Collection<String> guestRecordCodes,Collection<RT> leafMetaCollection,Class<RT> elementType,int deep){

		// With deep 2 from loadRelation, each code goes to loadRelatedBean with 1, whose relation
		// fields then get 0 and are built by loadBeanByCode. Null beans are not added.
		guestRecordCodes.forEach(reasonId ->{

			RT leafBean = null;
			//recursive
			if(deep<2){
				leafBean = loadBeanByCode(complexRecord, pojoMetaType, reasonId, elementType);

			}else{

				leafBean = loadRelatedBean(complexRecord, reasonId, elementType, deep-1);
			}
			if(leafBean!=null){
				leafMetaCollection.add(leafBean);
			}
		});

		// Returns the same collection instance the caller passed in, now filled.
		return leafMetaCollection;
	}

	/**
	 * 从数据库或缓存中加载指定记录编号的javaBean
	 * @param complexRecord
	 * @param pojoMetaType
	 * @param recordCode
	 * @param clazz
	 * @return
	 */
	private final static <T> T loadBeanByCode(ComplexRecord complexRecord,String pojoMetaType,String recordCode,Class<T> clazz){
		// Looks up by model code and record code; the bean from rn.getBean gets no relation fields
		// filled here.
		RecordNode rn = complexRecord.getRecordNode(pojoMetaType, recordCode);
		if(rn==null||UidManager.isBad(rn.getRecordCode())){
			return null;
		}
		return rn.getBean(clazz);
	}


	/**
	 * 
	 * 读取class的CarbonRecord注解中的表代码信息
	 * @param subRecord
	 * @return
	 */
	@NonNull
	public static <T> String getModelCode(Class<?> subRecord) {
		// Spring's findAnnotation also searches superclasses and interfaces, so a subclass
		// inherits its parent's model code.
		CarbonRecord record = AnnotationUtils.findAnnotation(subRecord, CarbonRecord.class);
		if(record == null){
			throw new RuntimeException(subRecord + " No CarbonRecord annotation");//应该在开发期间抛出
		}
		String modelCode = record.value();//CarbonRecord中的value属性就是模型代码，如：zzjgdmF
		if(modelCode == null){
			throw new RuntimeException("The CarbonRecord annotation of " + subRecord + " does not specify a value");//应该在开发期间抛出
		}

		// A code for which the facade's isItemNullable returns false is rejected; all three checks
		// in this method throw unchecked exceptions.
		if(!MetadataFacade.newFacade().isItemNullable(modelCode)){
			throw new RuntimeException(modelCode + ":model code not found.");
		}

		return modelCode;
	}

}
