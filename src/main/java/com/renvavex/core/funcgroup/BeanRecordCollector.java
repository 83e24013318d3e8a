/*
 * Turns annotated beans into record builders and relation edits, keyed by record code, with one
 * code picked as the root. addBean puts a bean's properties into the builder for its code, then
 * walks its @Relation fields. For each field it removes every guest the complexus already holds
 * for that relation, then adds the field's current targets, and builds records for any nested
 * beans it finds. Both maps live across addBean calls, so beans that share a record code merge
 * into one builder and one editor. The getters split the results into the root's record and
 * relations and those of every other code.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.adapter.RecordMapper;
import com.renvavex.core.query.result.RecordBuilder;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.q.relation.RelationEditorApi;
import com.renvavex.core.relation.store.SerializableRelationStore;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 处理由对象或对象树生成FGRecord过程
 *
 */
public class BeanRecordCollector {

	/**
	 * Source of the relations already stored for a record. It may be null, in which case addBean
	 * starts from a new store and has nothing to remove.
	 */
	private FGRecordComplexus complexus;

	private String rootRecordCode;
	/**
	 * One builder per record code. It holds the beans passed to addBean as well as nested beans
	 * reached through relation fields.
	 */
	private Map<String, FGRecordBuilder> recordBuilders;
	/**
	 * Editors exist only for record codes that came through addBean; nested beans get a builder
	 * but no editor of their own.
	 */
	private Map<String, RelationEditorApi> relations;

	private static final Logger log = LoggerFactory.getLogger(BeanRecordCollector.class);

	public static BeanRecordCollector of(FGRecordComplexus complexus, String rootRecordCode) {
		// Only the root code is checked; a null complexus is accepted.
		if (rootRecordCode == null)
			throw new RuntimeException("参数不能为null");
		return new BeanRecordCollector(complexus, rootRecordCode);
	}

	private BeanRecordCollector(FGRecordComplexus complexus, String rootRecordCode) {
		this.complexus = complexus;
		this.rootRecordCode = rootRecordCode;
		recordBuilders = new HashMap<String, FGRecordBuilder>();
		relations = new HashMap<String, RelationEditorApi>();
	}

	private static <T extends Updatable> String resolveRecordCode(T bean, String modelCode) {
		/** 解析预定义recordCode, 解析失败则自定义生成 */
		String recordCode = bean.getRecordCode();
		if (recordCode == null) {
			recordCode = UidManager.getUID(modelCode);
		}
		return recordCode;
	}

	private FGRecordBuilder getOrCreateBuilder(String modelCode, String recordCode) {
		// The model code is used only when the builder is first created. A later call with the
		// same record code returns the existing builder even if its model code differs.
		if (!recordBuilders.containsKey(recordCode)) {
			recordBuilders.put(recordCode, RecordBuilder.create(modelCode, recordCode));
		}
		return recordBuilders.get(recordCode);
	}

	@Deprecated
	private <T extends Updatable> BeanRecordCollector addBeanLegacy(T bean) {
		return addBean(bean);
	}

	public final <T extends Updatable> BeanRecordCollector addBean(T bean) {
		Class<?> beanClazz = bean.getClass();
		String modelCode = RecordMapper.getModelCode(beanClazz);
		String recordCode = resolveRecordCode(bean, modelCode);

		/** 获取补丁record的构建者 **/
		FGRecordBuilder builder = getOrCreateBuilder(modelCode, recordCode);
		/** 存入属性 */
		builder.putBean(bean);

		FGRelationCorrelation relationCorrespond = null;
		if (complexus != null) {
			relationCorrespond = complexus.getRelationCorrelation(recordCode);
		}
		if (relationCorrespond == null) {
			relationCorrespond = new SerializableRelationStore(modelCode, recordCode);
		}

		// getDeclaredFields returns only the fields of the bean's own class, so @Relation fields
		// inherited from a superclass are not scanned.
		Field[] fields = beanClazz.getDeclaredFields();

		if (!relations.containsKey(recordCode)) {
			relations.put(recordCode, RelationChain.of(modelCode, recordCode));
		}
		RelationEditorApi editor = relations.get(recordCode);

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			Relation relationAnnotation = AnnotationUtils.getAnnotation(field, Relation.class);
			if (relationAnnotation != null) {
				Method readMethod = RecordMapper.findReadMethod(bean, field);
				if (readMethod != null) {
					long relationCode = relationAnnotation.value();
					String guestModelCode = MetadataFacade.newFacade().getLinkName(relationCode);
					// A relation code with no link name in the metadata is logged and its field is
					// skipped, so both its old and its new links stay as they are.
					if (guestModelCode == null) {
						log.warn("Relation {} has been deprecated or is incorrectly defined.", relationCode);
						continue;
					}
					try {
						Object link = readMethod.invoke(bean);

						// 先整体删除
						if (relationCorrespond.contains(relationCode)
								&& relationCorrespond.getGuestRecordCodes(relationCode) != null) {
							// The field value replaces the stored relation set: every guest code
							// already held for this relation is removed from the editor before the
							// current value is added.
							relationCorrespond.getGuestRecordCodes(relationCode).forEach(guestCode -> {
								editor.removeRelation(relationCode, guestCode);
							});
						}

						// Only the removals above have run at this point, so a null field value
						// clears the relation.
						if (link == null) {
							continue;
						}

						// Collection items and single values follow the same rules. An Updatable
						// gets its own builder and its record code becomes the guest code. A
						// String or Long is used as the guest code as it is, so 42L becomes "42".
						// Any other type is ignored. Nested beans are only stored with putBean, so
						// their own relation fields are not followed.
						if (Collection.class.isAssignableFrom(link.getClass())) {
							((Collection<?>) link).forEach(item -> {
								if (item instanceof Updatable) {
									Updatable sub = (Updatable) item;
									String guestCode = resolveRecordCode(sub, guestModelCode);

									/** 获取补丁record的构建者 **/
									FGRecordBuilder builder_guest = getOrCreateBuilder(guestModelCode, guestCode);
									/** 存入属性 */
									builder_guest.putBean(sub);

									editor.addRelation(relationCode, guestCode);
									// This return ends only the lambda call for this item; the
									// loop goes on with the next item.
									return;
								}
								if (item instanceof String || item instanceof Long) {
									String guestCode = item.toString();
									editor.addRelation(relationCode, guestCode);
								}
							});
						} else if (link instanceof Updatable) {
							Updatable sub = (Updatable) link;
							String guestCode = resolveRecordCode(sub, guestModelCode);

							/** 获取补丁record的构建者 **/
							FGRecordBuilder builder_guest = getOrCreateBuilder(guestModelCode, guestCode);
							/** 存入属性 */
							builder_guest.putBean(sub);

							editor.addRelation(relationCode, guestCode);
						} else if (link instanceof String || link instanceof Long) {
							String guestCode = link.toString();
							editor.addRelation(relationCode, guestCode);
						}
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
						e.printStackTrace();
					}
				}

			}
		}
		return this;
	}

	/**
	 * Holds the editors of every code added through addBean except the root, in HashMap iteration
	 * order, which is not fixed.
	 */
	public final List<RelationOps> getRelationOpsList() {
		List<RelationOps> list = new ArrayList<RelationOps>();
		relations.forEach((rcd, optor) -> {
			if (rootRecordCode.equals(rcd))
				return;
			list.add(optor.getRelations());
		});
		return list;
	}

	/**
	 * Returns null when no bean carrying the root code was added.
	 */
	public final RelationOps getRelationOps() {
		RelationEditorApi relationEditor = relations.get(rootRecordCode);
		if (relationEditor != null) {
			return relationEditor.getRelations();
		}
		return null;
	}

	public final FGRecord getRecord() {
		FGRecordBuilder builder = recordBuilders.get(rootRecordCode);
		if (builder != null)
			return builder.getRecord();
		return null;
	}

	/**
	 * Returns records for every non-root code, including nested beans reached through relation
	 * fields.
	 */
	public final List<FGRecord> getRecordList() {
		List<FGRecord> list = new ArrayList<FGRecord>();
		recordBuilders.forEach((rcd, builder) -> {
			if (rootRecordCode.equals(rcd))
				return;
			list.add(builder.getRecord());
		});
		return list;
	}
}
