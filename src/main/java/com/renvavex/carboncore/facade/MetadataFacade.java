/*
 * Gives callers read access to the metadata of one program and static access to context values
 * kept by MetadataContextHolder. `of` resolves a program code, taking the current one when the
 * argument is null. It then fetches the registered MetadataContext and wraps it, returning null if
 * nothing is registered. Instance getters pass through to the context's struct container, model
 * item info, enum mapper or relation constants. Most return null when the context or that part of
 * it is absent. Static helpers reload a program's metadata and set, read or clear the program code
 * override, the default program code and the tenant id.
 */
package com.renvavex.carboncore.facade;

import com.valnoza.query2.ModelDescriptor;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.vo.meta.EnEnumOptionVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModelItemVO;
import com.renvavex.carboncore.vo.meta.ModelVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.field.meta.ExtendedCondition;
import com.renvavex.core.metadata.MetadataContext;
import com.renvavex.core.metadata.runtime.MetadataContextHolder;
import com.renvavex.core.metadata.MetadataRegistry;
import com.renvavex.core.query.stat.ProgramStatCache;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 元数据外观，用于对外提供程序从元数据中获取信息
 */
public class MetadataFacade {

	private static final Logger log = LoggerFactory.getLogger(MetadataFacade.class);

	// 元数据
	private MetadataContext metadata;

	/**
	 * 重新加载programCode的元数据
	 *
	 * @param programCode 程序代码
	 * @return 加载结果
	 */
	public static boolean reload(Long programCode) {
		// A null argument is replaced by getProgramCode(), which throws instead of returning an
		// invalid code.
		if (programCode == null) {
			programCode = getProgramCode();
		}

		if (programCode != null) {
			// 重新注册元数据
			MetadataRegistry.register(programCode);

			// 统计缓存
			ProgramStatCache.register(programCode);

			SqlDialectRouter.evictDbType(programCode);

			return true;
		} else {
			throw new RuntimeException("Error programCode " + programCode);
		}
	}

	/**
	 * 获取默认程序的元数据外观
	 *
	 * @return 元数据外观实例
	 */
	public static MetadataFacade getDefault() {
		// Resolves the current program code through of(null).
		return of(null);
	}

	/**
	 * 设置当前操作的模块
	 *
	 * @param programCode 模块代码
	 */
	public static void setProgramCode(Long programCode) {
		// Null or any value below 1 clears the override. For example 0L clears it and 5L is
		// stored.
		if (programCode == null || programCode < 1L) {
			MetadataContextHolder.clearProgramCodeOverride();
		} else {
			MetadataContextHolder.setProgramCodeOverride(programCode);
		}
	}

	/**
	 * 清除当前操作的模块
	 */
	public static void clearProgramCode() {
		MetadataContextHolder.clearProgramCodeOverride();
	}

	/**
	 * 获取当前操作的模块
	 *
	 * @return 模块代码
	 */
	public static Long getProgramCode() {
		Long programCode = MetadataContextHolder.getProgramCode();

		// Only codes above 1 are returned. A missing code or a value of 1 or less throws, for
		// example 1L throws.
		if (programCode != null && programCode > 1L) {
			return programCode;
		} else {
			throw new RuntimeException("The specified ProgramCode is incorrect." + programCode);
		}
	}

	/**
	 * 根据程序代码获取执行外观
	 *
	 * @param programCode 程序代码
	 * @return 元数据执行外观
	 */
	public static MetadataFacade of(Long programCode) {
		Long resolvedCode = programCode;
		// Only a null argument is resolved from the current context. An explicit code is used as
		// given.
		if (programCode == null) {
			resolvedCode = getProgramCode();
		}

		MetadataContext metadataContext = MetadataRegistry.getMetadata(resolvedCode);
		// An unregistered program gives null after logging rather than an exception, so callers of
		// of and getDefault must check for null.
		if (metadataContext == null) {
			log.error("The ccmetadata of {} is not registered or failed to register. ", programCode);
			return null;
		}

		return new MetadataFacade(metadataContext);
	}

	private MetadataFacade(MetadataContext metadata) {
		this.metadata = metadata;
	}

	/**
	 * 获取字典选项数据
	 * 用于获取JOPT单选、多选、等枚举选项
	 *
	 * @return 枚举选项VO列表
	 */
	public final List<EnEnumOptionVO> getEnumOptions() {
		if (metadata != null && metadata.getEnEnumMapper() != null) {
			return metadata.getEnEnumMapper().getOptions();
		}

		return null;
	}

	/**
	 * 获取元数据
	 *
	 * @return MetadataContext|null
	 */
	private MetadataContext getMetadata() {
		return metadata;
	}

	/**
	 * 获取表单字段集合
	 *
	 * @return List|null
	 */
	public final Collection<MStrucFieldVO> getFields() {
		if (metadata != null && metadata.getStrucContainer() != null) {
			return metadata.getStrucContainer().getFields();
		}

		return null;
	}

	/**
	 * 获取表单
	 *
	 * @return List|null
	 */
	public final List<ModuleVO> getModules() {
		if (metadata != null && metadata.getStrucContainer() != null) {
			return metadata.getStrucContainer().getModules();
		}

		return null;
	}

	/**
	 * 获取字段分组集合
	 *
	 * @return List|null
	 */
	public final Collection<MStrucFieldGroupVO> getFieldGroups() {
		if (metadata != null && metadata.getStrucContainer() != null) {
			return metadata.getStrucContainer().getFieldGroups();
		}

		return null;
	}

	/**
	 * 获取字段信息
	 *
	 * @param itemCode 字段代码
	 * @return ModelItemVO|null
	 */
	private ModelItemVO getModelItem(String itemCode) {
		if (metadata != null && metadata.getModelItemInfo() != null) {
			ModelDescriptor modelDescriptor = metadata.getModelItemInfo().getItemDef(itemCode);
			// Copies only the code and name of the item descriptor into a new ModelItemVO.
			return new ModelItemVO(modelDescriptor.getCode(), modelDescriptor.getName());
		}

		return null;
	}

	/**
	 * 获取字段编码
	 *
	 * @param fieldCode 字段代码
	 * @param attribute 属性名
	 * @return 字段编码|null
	 */
	public final String lookupCode(String fieldCode, String attribute) {
		if (metadata != null && metadata.getModelItemInfo() != null) {
			// Builds the qualified name from the field code and attribute using the model item
			// info.
			return metadata.getModelItemInfo().getQualifiedName(fieldCode, attribute);
		}

		return null;
	}

	/**
	 * 获取模型信息
	 */
	public final ModelVO getModel(String modelCode) {
		if (metadata != null && metadata.getModelItemInfo() != null) {
			ExtendedCondition extendedCondition = metadata.getModelItemInfo().findConfig(modelCode);
			// The ModelVO takes the code and name from the config's source and the struct id from
			// the config itself.
			return new ModelVO(extendedCondition.getSource().getCode(), extendedCondition.getSource().getName(), extendedCondition.getStructId());
		}

		return null;
	}

	/**
	 * 获取源模型
	 *
	 * @return ModelVO|null
	 */
	public final Collection<ModelVO> getModels() {
		if (metadata != null && metadata.getModelItemInfo() != null) {
			return metadata.getModelItemInfo().getModelVos();
		}

		return null;
	}

	/**
	 * 获取表单
	 *
	 * @return ModuleVO|null
	 */
	public final ModuleVO getModule(String moduleCode) {
		if (metadata != null && metadata.getStrucContainer() != null) {
			return metadata.getStrucContainer().getModuleByCode(moduleCode);
		}

		return null;
	}

	/**
	 * 获取模型实体名
	 *
	 * @param modelCode 模型编码
	 * @return 模型实体名
	 */
	public final String getEntityName(String modelCode) {
		if (metadata != null && metadata.getModelItemInfo() != null) {
			return metadata.getModelItemInfo().getEntityName(modelCode);
		}

		return null;
	}

	/**
	 * 获取数据字典
	 *
	 * @param relationId 关系ID
	 * @return Cardinality|null
	 */
	public final Cardinality getDictionary(Long relationId) {
		if (metadata != null && metadata.getModelRelationConstant() != null) {
			return metadata.getModelRelationConstant().getRelationKind(relationId);
		}

		return null;
	}

	/**
	 * 获取模型之间的关系
	 *
	 * @param modelCode 模型编码
	 * @param relationName 关系名称
	 * @return ItemView|null
	 */
	public final ItemView getRelation(String modelCode, String relationName) {
		if (modelCode != null && relationName != null) {
			// Unlike the getters above, this checks only the two arguments and not the metadata or
			// its relation constants.
			return metadata.getModelRelationConstant().findRelation(modelCode, relationName);
		}
		return null;
	}

	/**
	 * 根据关系ID获取关系信息
	 * @param id 关系ID
	 * @return ItemView|null
	 */
	public final ItemView getRelationById(Long id) {
		if (id == null) {
			return null;
		}

		// Only a null id is filtered. The lookup goes straight to the relation constants.
		return metadata.getModelRelationConstant().getRelationDef(id);
	}

	/**
	 * 设置当前程序
	 *
	 * @param programCode 程序代码
	 */
	public static void setProgram(Long programCode) {
		// Sets the default program code, which is kept apart from the override that setProgramCode
		// manages.
		MetadataContextHolder.setDefaultProgramCode(programCode);
	}

	/**
	 * 获取当前程序
	 *
	 * @return 程序代码
	 */
	public static Long getCurrentProgramId() {
		return MetadataContextHolder.getDefaultProgramCode();
	}

	/**
	 * 设置租户
	 *
	 * @param tenantId 租户ID
	 */
	public static void setTenant(String tenantId) {
		MetadataContextHolder.setTenantId(tenantId);
	}

	/**
	 * 获取当前租户
	 *
	 * @return 租户ID
	 */
	public static String getTenant() {
		return MetadataContextHolder.getTenantId();
	}

	/**
	 * 清除当前租户相关线程变量
	 */
	public static void clearContext() {
		// Clears only the tenant id. The program code override and the default program code stay
		// as they are.
		MetadataContextHolder.clearTenantId();
	}
}
