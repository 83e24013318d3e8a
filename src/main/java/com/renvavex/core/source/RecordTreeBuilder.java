/*
 * Turns a graph of Updatable objects into an FGRecordComplexus. addRecord gives one object a
 * record builder keyed by its record code and copies the bean into it. It then follows each
 * Relation-annotated field marked for writing, recursing into related objects and binding their
 * codes into this record's relation store. Builders and stores are keyed by record code and shared
 * across the recursion. build adds every record and store to a complexus headed by hostCode, so
 * call it after all addRecord calls.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.relation.store.RelationStore;
import com.renvavex.core.relation.store.SerializableRelationStore;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.adapter.RecordMapper;
import com.renvavex.core.query.result.RecordBuilder;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 辅助构建类
 */
public class RecordTreeBuilder {
	private static final Logger logger = LoggerFactory.getLogger(RecordTreeBuilder.class);
	/**
	 * This is the host record code used by build. When create receives null, the first addRecord
	 * sets it to its root code.
	 */
	private String hostCode;
	/**
	 * Keyed by record code alone, so the first call for a code fixes the model code of its
	 * builder.
	 */
	private Map<String, FGRecordBuilder> recordBuilders;
	private Map<String, RelationStore> correlations;

	// 防止循环引用
	private Set<String> visitedKeys;
	/**
	 * Maps each expanded object, by identity rather than equals, to the code it was given, so
	 * later references reuse that code instead of drawing a new UID.
	 */
	private final Map<Updatable, String> assignedCodes = new IdentityHashMap<>();

	public static RecordTreeBuilder create(String hostCode) {
		return new RecordTreeBuilder(hostCode);
	}

	private RecordTreeBuilder(String hostCode) {
		super();

		this.hostCode = hostCode;
		recordBuilders = new HashMap<>();
		correlations = new HashMap<>();
		visitedKeys = new HashSet<>();
	}

	/**
	 * The object's own record code is kept, and only a null code draws a new UID, so two calls on
	 * an object without a code give different codes.
	 */
	private static <T extends Updatable> String generateRecordCode(T updatable, String modelCode) {
		String key = updatable.getRecordCode();
		if (key == null) {
			key = UidManager.getUID(modelCode);
		}
		return key;
	}

	/**
	 * A child that points back at its parent, which is already in assignedCodes, binds to the
	 * parent's root code rather than to a fresh UID.
	 */
	private String recordCodeOf(Updatable updatable, String modelCode) {
		String code = assignedCodes.get(updatable);
		return code != null ? code : generateRecordCode(updatable, modelCode);
	}

	private FGRecordBuilder getOrCreateBuilder(String modelCode, String recordCode) {
		if (!recordBuilders.containsKey(recordCode)) {
			recordBuilders.put(recordCode, RecordBuilder.create(modelCode, recordCode));
		}
		return recordBuilders.get(recordCode);
	}

	/**
	 * @param recordCode 为空时自动生产
	 */
	public final <T extends Updatable> RecordTreeBuilder addRecord(final String recordCode, T updatable) {
		// The key is the class name plus the identity hash; for A→B→A, the second A finds its key
		// already present and adds nothing.
		String key = new StringBuilder().append(updatable.getClass().getName()).append("@")
				.append(Integer.toHexString(System.identityHashCode(updatable))).toString();
		if (visitedKeys.contains(key)) {
			return this;
		}
		visitedKeys.add(key);
		// 2. 开启递归迭代
		Class<?> clazz = updatable.getClass();
		final String rootModel = RecordMapper.getModelCode(clazz);
		final String rootKey = recordCode != null ? recordCode : generateRecordCode(updatable, rootModel);
		// The code is registered before recursion, so cycles back to this object resolve to
		// rootKey.
		assignedCodes.put(updatable, rootKey);
		if (hostCode == null) {
			hostCode = rootKey;
		}
		FGRecordBuilder recordBuilder = getOrCreateBuilder(rootModel, rootKey);
		// 装配基本属性
		recordBuilder.putBean(updatable);
		List<Field> fields = RecordMapper.getAllFields(clazz);

		// 处理关系属性
		if (!correlations.containsKey(rootKey)) {
			// There is one relation store per record code, and it is reused if the same code is
			// expanded as a root again.
			correlations.put(rootKey, new SerializableRelationStore(rootModel, rootKey));
		}
		RelationStore partPro = correlations.get(rootKey);

		for (int i = 0; i < fields.size(); i++) {

			Field field = fields.get(i);
			Relation annotation = AnnotationUtils.getAnnotation(field, Relation.class);
			if (annotation == null) {
				continue;
			}

			String optType = annotation.optType();
			// Only relations whose optType contains 写 are followed, and fields without a readable
			// getter are skipped.
			if (optType.contains("写")) {
				final Method method = RecordMapper.findReadMethod(updatable, field);
				if (method == null) {
					continue;
				}
				final long relation = annotation.value();
				// Guest records and placeholder builders use the model code linked to this
				// relation id.
				final String linkName = MetadataFacade.newFacade().getLinkName(relation);
				try {
					// 3. 执行：关联
					Object o = method.invoke(updatable);
					if (o == null) {
						// 关联的无来源置空
						partPro.deleteByRecord(relation);
					} else if (Collection.class.isAssignableFrom(o.getClass())) {
						((Collection<?>) o).forEach(item -> {
							// Updatable elements are expanded recursively. String or Long elements
							// become codes with an otherwise empty builder under linkName.
							// Elements of any other type are ignored.
							if (item instanceof Updatable) {
								final String guestCode = recordCodeOf((Updatable) item, linkName);
								// 4. 递归迭代
								this.addRecord(guestCode, (Updatable) item);
								partPro.bindCode(relation, guestCode);
							} else if (item instanceof String || item instanceof Long) {
								getOrCreateBuilder(linkName, item.toString());
								partPro.bindCode(relation, item.toString());
							}
						});
					} else if (o instanceof Updatable) {
						final String guestCode = recordCodeOf((Updatable) o, linkName);
						this.addRecord(guestCode, (Updatable) o);
						partPro.bindCode(relation, guestCode);
					} else if (o instanceof String || o instanceof Long) {
						if (logger.isDebugEnabled()) {
							logger.debug("relation instanceof String || relation instanceof Long.{},{}", relation, o);
						}
						getOrCreateBuilder(linkName, o.toString());
						partPro.bindCode(relation, o.toString());
					}
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					// A reflection failure is printed, and only this field is skipped; the
					// remaining fields are still processed.
					e.printStackTrace();
				}
			}
		}
		return this;
	}

	private FGRecord getHostRecord() {
		FGRecordBuilder builder = recordBuilders.get(hostCode);
		if (builder != null) {
			return builder.getRecord();
		}
		return null;
	}

	private List<FGRecord> getRecords() {
		List<FGRecord> records = new ArrayList<>();
		recordBuilders.forEach((k, v) -> {
			FGRecord rec;
			if (!hostCode.equals(k)) {
				rec = v.getRecord();
				records.add(rec);
			}
		});
		return records;
	}

	public final FGRecordComplexus build() {
		// A missing host is only logged, and the complexus is still built with hostCode.
		if (!recordBuilders.containsKey(hostCode)) {
			logger.error("Building Error. Not found host record.");
		}
		RecordComplexusImpl complexus = new RecordComplexusImpl(hostCode);
		// Every builder is wrapped, the host's included. Each relation store is then cast to
		// FGRelationCorrelation, so SerializableRelationStore must implement it.
		recordBuilders.forEach((k, v) -> {
			complexus.addRecord(ComplexusFactory.wrap(v.getRecord()));
		});
		correlations.forEach((k, v) -> {
			complexus.addCorrelation((FGRelationCorrelation) v);
		});
		return complexus;
	}

}
