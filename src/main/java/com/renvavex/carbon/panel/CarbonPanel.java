/*
 * Static entry point that hands out integrators, discoverers, query builders and record builders
 * for a model code, structure title or prepared context. It also fronts the registries for event
 * listeners, function controllers and function actions. Several string overloads wrap their
 * argument in a new EntityContext or RecordContext and build the same implementation as the
 * context overload. The removal helpers chain a discoverer, which finds records related to removed
 * ones, with a record integrator, which deletes them per relation type. changeCurrentProgram swaps
 * the program code held by MetadataFacade.
 */
package com.renvavex.carbon.panel;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.query.EntityQueryBuilder;
import com.renvavex.carbon.fg.BizzAttributeTransfer;
import com.renvavex.carbon.fg.CopyFuncGroup;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.fg.FuncAction;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionController;
import com.renvavex.carbon.fg.FusionEventListener;
import com.renvavex.carbon.fg.ops.OpsComplexusIntegrateFactory;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRecordComplexusBuilder;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecordBuilder;
import com.renvavex.carbon.record.QueryRelationFactory;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.core.RecordQueryImpl;
import com.renvavex.core.FusionEventListenerRegistry;
import com.renvavex.core.provide.impl.AttributeTransfer;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.criteria.EntityQueryBuilderImpl;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.result.FuncActionRegistry;
import com.renvavex.core.result.FunctionControllerRegistry;
import com.renvavex.core.integration.UnsupportedEntityDiscover;
import com.renvavex.core.integration.RecordBuilderDelegate;
import com.renvavex.core.integration.RecordComplexusBuilderDelegate;
import com.renvavex.core.integration.DefaultEntityDiscover;
import com.renvavex.core.integration.EntityIntegrator;
import com.renvavex.core.integration.ComplexusIntegrator;
import com.renvavex.core.integration.RecordDiscoverer;
import com.renvavex.core.integration.RecordIntegrator;
import com.renvavex.core.integration.StatGeneratorImpl;
import com.renvavex.core.integration.StatUpDrillImpl;
import com.renvavex.core.integration.IntegratingRecordBuilder;
import com.renvavex.core.integration.StatDataGeneratorImpl;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.criteria6.RelationQueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarbonPanel {

	private static final Logger logger = LoggerFactory.getLogger(CarbonPanel.class);

	public static EntityIntegration getEntityIntegration(EntityContext context){
		return new EntityIntegrator(context);
	}

	public static EntityIntegration getEntityIntegration(String strucTitle){
		return new EntityIntegrator(strucTitle);
	}

	public static RecordIntegration getRecordIntegration(RecordContext context){
		return new RecordIntegrator(context);
	}

	/**
	 * Takes the model code directly, without building a RecordContext first.
	 */
	public static RecordIntegration getRecordIntegration(String modelCode){
		return new RecordIntegrator(modelCode);
	}


	/**
	 * Takes no arguments and returns a new UnsupportedEntityDiscover on each call.
	 */
	public static EntityDiscover getBytesInfoVODiscover(){
		return new UnsupportedEntityDiscover();
	}
    public static EntityDiscover getEntityDiscover(EntityContext context){
        return new DefaultEntityDiscover(context);
    }


	public static EntityDiscover getEntityDiscover(String strucTitle){
		return new DefaultEntityDiscover(new EntityContext(strucTitle));
	}

	public static RecordDiscover getRecordDiscover(RecordContext context){
		return new RecordDiscoverer(context);
	}

	public static RecordDiscover getRecordDiscover(String modelCode){
		return new RecordDiscoverer(new RecordContext(modelCode));
	}

	/**
	 * Unlike getRecordDiscover, the program variants pass programCode to the discoverer along with
	 * the context.
	 */
	public static RecordDiscover getProgramRecordDiscover(RecordContext context, Long programCode){
		return new RecordDiscoverer(context, programCode);
	}

	public static RecordDiscover getProgramRecordDiscover(String modelCode, Long programCode){
		return new RecordDiscoverer(new RecordContext(modelCode), programCode);
	}

	@Deprecated
	public static StatGenerator getStatGenerator(){
		return new StatGeneratorImpl();
	}

	public static StatDataGenerator getStatDataGenerator(String modelCode){
		return new StatDataGeneratorImpl(modelCode);
	}

	public static StatUpDrill getStatUpDrill(EntityContext context){
		return new StatUpDrillImpl(context);
	}

    public static RecordQueryFactory getRecordQueryFactory(String modelCode){
        return new RecordQueryImpl(new RecordContext(modelCode));
    }

    public static RecordQueryFactory getRecordQueryFactory(RecordContext context){
        return new RecordQueryImpl(context);
    }

    /**
     * A collection of relation types or a single type seeds the relation query builder.
     */
    public static QueryRelationFactory getQueryRelationFactory(Collection<Long> inRelationTypes){
        return new RelationQueryBuilder(inRelationTypes);
    }

    public static QueryRelationFactory getQueryRelationFactory(Long inRelationType){
        return new RelationQueryBuilder(inRelationType);
    }

    public static RecordQueryFactory getProgramRecordQueryFactory(RecordContext context,Long programCode){
        return new RecordQueryImpl(context,programCode);
    }

    public static EntityQueryBuilder getEntityQueryBuilder(String strucTitle){
        return new EntityQueryBuilderImpl(new EntityContext(strucTitle));
    }

    public static EntityQueryBuilder getEntityQueryBuilder(EntityContext context){
        return new EntityQueryBuilderImpl(context);
    }

    /**
     * Returns the key produced by FusionEventListenerRegistry.register. Keep it to unregister the
     * listener later through unRegisterFusionEventListener.
     */
    public static String registerFusionEventListener(FusionEventListener fusionEventListener){

        return FusionEventListenerRegistry.register(fusionEventListener);
    }

    public static FusionEventListener unRegisterFusionEventListener(String key){
        return FusionEventListenerRegistry.unregister(key);
    }

    /**
     * Same key handling as the listener registry: the key returned here is what
     * unRegisterFunctionController takes.
     */
    public static String registerFunctionController(FunctionController functionController){
        return FunctionControllerRegistry.register(functionController);
    }

    public static FunctionController unRegisterFunctionController(String key){
        return FunctionControllerRegistry.unregister(key);
    }

    /**
     * Passes null as the record code. Use the two-argument overload to target a given record code.
     */
    public static FGRecordBuilder getFGRecordBuilder(String modelCode){
        return new RecordBuilderDelegate(modelCode, null);
    }

    public static FGRecordBuilder getFGRecordBuilder(String modelCode, String recordCode){
        return new RecordBuilderDelegate(modelCode, recordCode);
    }

	public static ProRecordBuilder getProRecordBuilder(String modelCode){
		return new IntegratingRecordBuilder(modelCode, null);
	}

	public static ProRecordBuilder getProRecordBuilder(String modelCode,String recordCode){
		return new IntegratingRecordBuilder(modelCode, recordCode);
	}


    public static FGRecordComplexusBuilder getFGRecordComplexusBuilder(){
        return new RecordComplexusBuilderDelegate();
    }

    /**
     * Returns null when either code is null or no record is found. Otherwise it places the found
     * record in a new, otherwise empty RecordComplexusImpl and asks it to map that record onto
     * clazz.
     */
    public static <T> T getRecordBean(String modelCode, String recordCode, Class<T> clazz){
		if(recordCode == null || modelCode == null){
			return null;
		}
		FGRecord record;
        RecordDiscover recordDiscover = getRecordDiscover(modelCode);
        record = recordDiscover.getRecord(recordCode);
		if(record == null){
			return null;
		}
		RecordComplexusImpl recordComplexus = new RecordComplexusImpl();
		recordComplexus.addRecord(record);

		return recordComplexus.getRecordBean(recordCode, clazz);
	}

    public static FGRecordComplexus newFGRecordComplexus(){
        return new RecordComplexusImpl();
    }

    public static OpsComplexusIntegrateFactory getOpsComplexusIntegrateFactory(){
        return new ComplexusIntegrator();
    }

    public static BizzAttributeTransfer getBizzAttributeTransfer(){
        return new AttributeTransfer();
    }

    /**
     * Unlike the other registries, the caller chooses the key. The method returns whatever
     * FuncActionRegistry.register returns for it.
     */
    public static String registerFuncAction(String key, FuncAction funcAction){
        return FuncActionRegistry.register(key, funcAction);
    }

    public static FuncAction unRegisterFuncAction(String key){
        return FuncActionRegistry.unregister(key);
    }

    /**
     * Builds settings from the context and looks up the CopyFuncGroup for the settings' user code.
     * It returns that group's copy parameters for recordCode, or null when no group is found.
     */
    public static CopyParam getCopyParam(EntityContext context, String recordCode){
        RecordSettingsImpl settings = new RecordSettingsImpl(context);
        CopyFuncGroup cfg;
        if((cfg = BinaryCriteriaImpl.lookupFG(settings, settings.getUserCode(), CopyFuncGroup.class)) != null)
            return cfg.getCopyParam(settings.newFuncGroupContext(), recordCode);
        return null;
    }

	/**
	 * 删除被移除记录在指定关联类型下关联的记录
	 */
	public static boolean removeRelated(FuncGroupContext context, RemoveRecordInfo removedRecordInfo, Long relationType, String description){
		// A null relation type means nothing to remove, so success is reported. Otherwise the type
		// is wrapped in a one-element list and handed to the list overload.
		if(relationType == null)
			return true;
		List<Long> relationTypes = new ArrayList<Long>();
		relationTypes.add(relationType);
		return removeRelated(context, removedRecordInfo, relationTypes, description);
	}

	/**
	 * 删除被移除记录在各关联类型下关联的记录, 任一删除失败时返回false
	 */
	public static boolean removeRelated(FuncGroupContext context, RemoveRecordInfo removedRecordInfo, List<Long> relationTypes, String description){
		// A null or empty type list, or no removed record codes, returns true without removing
		// anything. removedRecordInfo itself must not be null, because it is dereferenced.
		if(relationTypes == null || relationTypes.isEmpty())
			return true;
		Collection<String> removedRecords = removedRecordInfo.getRecordCodes();
		if(removedRecords == null || removedRecords.isEmpty())
			return true;
		RecordDiscover removedRecordDiscover = CarbonPanel.getRecordDiscover(removedRecordInfo.getModelCode());
		// Fetches relation correlations for all removed records in one call, then reuses them for
		// every relation type below.
		Map<String, FGRelationCorrelation> removedRS
				= removedRecordDiscover.getRelationCorrelation(removedRecords);

		for(Long relationType: relationTypes) {
			// For each relation type, gathers guest record codes from every correlation into an
			// ArrayList. A code linked from several removed records therefore appears more than
			// once.
			Collection<String> ownerRecordCodes = new ArrayList<String>();
			for (FGRelationCorrelation fRS : removedRS.values()) {
				Collection<String> owners = fRS.getGuestRecordCodes(relationType);
				if(owners != null)
					ownerRecordCodes.addAll(owners);
			}
			if(ownerRecordCodes.isEmpty())
				continue;
			// The records to delete belong to the relation's right-hand model, so that model code
			// selects the integrator that removes them.
			String removedOwModelCode = MetadataFacade.getDefault().getRelationById(relationType).getRightModelCode();
			RemoveDTO removeDTO = new RemoveDTO(context.getUserCode(), ownerRecordCodes, description);
			IntegrationMsg rs;
			// Stops at the first failed removal: the refusal message is logged and false is
			// returned, while removals already done for earlier types stay in place. With types
			// [A, B], where A succeeds and B fails, the result is false after A's records have
			// been removed, and later types are not attempted.
			if(!(rs = CarbonPanel.getRecordIntegration(removedOwModelCode)
					.remove(removeDTO)).success()) {
				logger.error(rs.getRefuseMsgContentStr());
				return false;
			}
		}
		return true;
	}

	/**
	 * 切换当前计划
	 *
	 * @return 切换前的计划编码
	 */
    public static Long changeCurrentProgram(Long programCode){
        // Returns the code that was in effect before the switch, so the caller can restore it by
        // passing it back in.
        Long paCode = MetadataFacade.getProgramCode();
        MetadataFacade.setProgramCode(programCode);
        return paCode;
    }

}
