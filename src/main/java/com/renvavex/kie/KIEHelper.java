/*
 * Loads one record, its operations or one conjunction's criteria into a Drools KieSession, fires
 * every matching rule once, then destroys the session. Every method follows the same order: read
 * codes from the inputs, set named globals one at a time, insert facts, call fireAllRules, then
 * destroy. Each global is set in its own try block, so a rule base that does not declare a given
 * global only logs it and the remaining globals are still set. Nothing is returned, so callers
 * read outcomes from the objects they passed in, such as the factories. Because the session is
 * destroyed at the end, each call needs a fresh KieSession.
 */
package com.renvavex.kie;

import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FuseAttribute;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.ValidatorResultFactory;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.OpsAttribute;
import com.renvavex.carbon.fg.ops.OpsRelation;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;

import java.util.Collection;

import org.kie.api.runtime.KieSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KIEHelper {

	private static Logger logger = LoggerFactory.getLogger(KIEHelper.class);

	/**
	 * Turns the record into fused attributes, inserts each as a fact, then sets three globals
	 * before firing. Inserting before setting globals is harmless here because no rule runs until
	 * fireAllRules is called.
	 */
	public static void getBizCriteriaListFromKIE(ProRecord bizzRecord, FGRecordComplexus fgRecordComplexus,
			ConJunctionFactory conJunctionFactory, KieSession kSession) {

		String modelCode = bizzRecord.getModelCode();
		String recordCode = bizzRecord.getRecordCode();

		// ---属性实例对象注入---------
		Collection<FuseAttribute> attributes = CarbonPanel.getBizzAttributeTransfer().transfer(bizzRecord);
		// Each attribute is its own fact, so a rule can match one attribute at a time rather than
		// the whole record.
		attributes.forEach(ab -> {
			kSession.insert(ab);
		});

		// ----------注入全局变量-----------

		try {
			// A failure here is logged and its stack trace printed, and execution goes on to the
			// next global.
			kSession.setGlobal("conJunctionFactory", conJunctionFactory);
		} catch (Exception e) {
			logger.debug("全局变量未设置： conJunctionFactory");
			e.printStackTrace();
		}
		try {
			kSession.setGlobal("modelCode", modelCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： modelCode");
			e.printStackTrace();
		}

		try {
			kSession.setGlobal("recordCode", recordCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： recordCode");
			e.printStackTrace();
		}

		logger.debug("开始执行规则===================== ");
		// fireAllRules returns how many rule activations fired, so 0 means no rule matched the
		// inserted facts.
		int i = kSession.fireAllRules();
		logger.debug("本次触发规则数量 =  " + i);
		logger.debug("规则执行完毕===================== ");
		// After destroy the session cannot be used again, so no state carries over to the next
		// call.
		kSession.destroy();

	}

	/**
	 * Sets eight globals, inserts the record's attributes and relations, and, when an operations
	 * complexus is given, also inserts the attribute operations and relation operations stored
	 * under this record's code.
	 */
	public static void getImproveFGResultFromKIE(FuncGroupContext fgFusionContext, ProRecord bizzRecord,
			FGOpsComplexus fgOpsComplexus, FGRecordComplexus fgRecordComplexus,
			ImproveResultFactory improveResultFactory, KieSession kSession) {

		String userCode = fgFusionContext.getUserCode();
		String modelCode = bizzRecord.getModelCode();
		String recordCode = bizzRecord.getRecordCode();
		String hostCode = fgRecordComplexus.getHostCode();
		// Requires a complexus whose host record is present: a null host record throws
		// NullPointerException here, before any global is set or the session destroyed.
		String hostModelCode = fgRecordComplexus.getHostRecord().getModelCode();

		// ----------注入全局变量-----------
		try {
			kSession.setGlobal("userCode", userCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： userCode");
		}

		try {
			kSession.setGlobal("recordCode", recordCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： recordCode");
		}

		try {
			kSession.setGlobal("modelCode", modelCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： modelCode");
		}

		try {
			kSession.setGlobal("hostCode", hostCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： hostCode");
		}

		try {
			kSession.setGlobal("hostModelCode", hostModelCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： hostModelCode");
		}

		try {
			kSession.setGlobal("proRecord", bizzRecord);
		} catch (Exception e) {
			logger.debug("全局变量未设置： proRecord");
		}

		try {
			kSession.setGlobal("recordComplexus", fgRecordComplexus);
		} catch (Exception e) {
			logger.debug("全局变量未设置： recordComplexus");
		}

		try {
			kSession.setGlobal("improveResultFactory", improveResultFactory);
		} catch (Exception e) {
			logger.debug("全局变量未设置： recordOpsBuilder");
		}

		// -----属性实例对象注入---------
		Collection<FuseAttribute> attributes = CarbonPanel.getBizzAttributeTransfer().transfer(bizzRecord);
		attributes.forEach(ab -> {
			kSession.insert(ab);
		});
		// -----关系对象注入---------
		Collection<Relation> relations = bizzRecord.getRelations();
		// A record without relations has none to insert.
		if (relations != null) {
			relations.forEach(r -> {
				kSession.insert(r);
			});
		}

		// ----------以下注入关于操作的类-----------
		if (fgOpsComplexus != null) {
			// The lookup runs twice with the same key, once to test and once to convert. The cast
			// selects the transfer overload that yields OpsAttribute facts and throws
			// ClassCastException if the stored object is another type.
			if (fgOpsComplexus.getProRecordOps(recordCode) != null) {
				Collection<OpsAttribute> fgRecordOpsAttributes = CarbonPanel.getBizzAttributeTransfer()
						.transfer((FGRecordOps) fgOpsComplexus.getProRecordOps(recordCode));
				fgRecordOpsAttributes.forEach(ab -> {
					kSession.insert(ab);
				});
			}

			// Relation operations for the same record code become OpsRelation facts, so rules can
			// match them alongside the plain Relation facts inserted above.
			if (fgOpsComplexus.getRecordRelationOps(recordCode) != null) {
				Collection<OpsRelation> relationOpsCollection = CarbonPanel.getBizzAttributeTransfer()
						.transfer(fgOpsComplexus.getRecordRelationOps(recordCode));
				relationOpsCollection.forEach(r -> {
					kSession.insert(r);
				});

			}
		}
		logger.debug("开始执行规则===================== ");
		int i = kSession.fireAllRules();
		logger.debug("本次触发规则数量 =  " + i);
		logger.debug("规则执行完毕===================== ");

		kSession.destroy();

	}

	/**
	 * Passes null for the operations, so the six-argument method skips the whole operations block
	 * and inserts only attributes and relations.
	 */
	public static void getImproveFGResultFromKIE(FuncGroupContext fgFusionContext, ProRecord bizzRecord,
			FGRecordComplexus fgRecordComplexus, ImproveResultFactory improveResultFactory, KieSession kSession) {
		getImproveFGResultFromKIE(fgFusionContext, bizzRecord, null, fgRecordComplexus, improveResultFactory, kSession);
	}

	/**
	 * Uses the same globals and facts as the improve path, but passes a validatorResultFactory
	 * global and inserts no operation facts.
	 */
	public static void getValidatorInfoFromKIE(FuncGroupContext fgFusionContext, ProRecord bizzRecord,
			FGRecordComplexus fgRecordComplexus, ValidatorResultFactory validatorResultFactory, KieSession kSession) {
		String userCode = fgFusionContext.getUserCode();
		String modelCode = bizzRecord.getModelCode();
		String recordCode = bizzRecord.getRecordCode();
		String hostCode = fgRecordComplexus.getHostCode();
		// Same precondition as the improve path: the complexus must carry a host record or this
		// line throws before the session is touched.
		String hostModelCode = fgRecordComplexus.getHostRecord().getModelCode();

		// ----------注入全局变量-----------
		try {
			kSession.setGlobal("recordCode", recordCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： recordCode");
		}

		try {
			kSession.setGlobal("modelCode", modelCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： modelCode");
		}

		try {
			kSession.setGlobal("userCode", userCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： userCode");
		}

		try {
			kSession.setGlobal("hostCode", hostCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： hostCode");
		}

		try {
			kSession.setGlobal("hostModelCode", hostModelCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： hostModelCode");
		}

		try {
			kSession.setGlobal("proRecord", bizzRecord);
		} catch (Exception e) {
			logger.debug("全局变量未设置： proRecord");
		}

		try {
			kSession.setGlobal("recordComplexus", fgRecordComplexus);
		} catch (Exception e) {
			logger.debug("全局变量未设置： recordComplexus");
		}

		try {
			kSession.setGlobal("validatorResultFactory", validatorResultFactory);
		} catch (Exception e) {
			logger.debug("全局变量未设置： validatorResultFactory");
		}

		// ---属性实例对象注入---------
		Collection<FuseAttribute> attributes = CarbonPanel.getBizzAttributeTransfer().transfer(bizzRecord);
		attributes.forEach(ab -> {
			kSession.insert(ab);
		});

		// -----关系对象注入---------
		Collection<Relation> relations = bizzRecord.getRelations();
		// A record whose relation collection is null inserts only its attributes.
		if (relations != null) {
			relations.forEach(r -> {
				kSession.insert(r);
			});
		}

		logger.debug("开始执行规则===================== ");
		int i = kSession.fireAllRules();
		logger.debug("本次触发规则数量 =  " + i);
		logger.debug("规则执行完毕===================== ");

		kSession.destroy();
	}

	/**
	 * Takes an FGRecord and no complexus, so no host codes are read or set. The record is exposed
	 * as the global "record", not "proRecord", and only its attributes become facts.
	 */
	public static void getFetchImproveResultFromKIE(FuncGroupContext fgFusionContext, FGRecord bizzRecord,
			FetchResultFactory fetchResultFactory, KieSession kSession) {

		String userCode = fgFusionContext.getUserCode();
		String modelCode = bizzRecord.getModelCode();
		String recordCode = bizzRecord.getRecordCode();

		// ----------注入全局变量-----------
		try {
			kSession.setGlobal("recordCode", recordCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： recordCode");
		}
		try {
			kSession.setGlobal("userCode", userCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： userCode");
		}

		try {
			kSession.setGlobal("modelCode", modelCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： modelCode");
		}

		try {
			// Rules for this path must declare the global under the name "record" to receive it;
			// otherwise only the debug line is written.
			kSession.setGlobal("record", bizzRecord);
		} catch (Exception e) {
			logger.debug("全局变量未设置： record");
		}

		try {
			kSession.setGlobal("fetchResultFactory", fetchResultFactory);
		} catch (Exception e) {
			logger.debug("全局变量未设置： fetchResultFactory");
		}

		// ---属性实例对象注入---------
		Collection<FuseAttribute> attributes = CarbonPanel.getBizzAttributeTransfer().transfer(bizzRecord);
		attributes.forEach(ab -> {
			kSession.insert(ab);
		});

		logger.debug("开始执行规则===================== ");
		int i = kSession.fireAllRules();
		logger.debug("本次触发规则数量 =  " + i);
		logger.debug("规则执行完毕===================== ");

		kSession.destroy();

	}

	/**
	 * Works on query criteria instead of a record: each Criterion of the conjunction becomes a
	 * fact, and the conjunction itself is also a global.
	 */
	public static void getConJunctionImproveResultFromKIE(FuncGroupContext fgFusionContext,
			ConJunction bizzConJunction, ProConJunctionFactory proConJunctionFactory, KieSession kSession) {

		String userCode = fgFusionContext.getUserCode();
		// A null conjunction falls back to the context's host model code, so modelCode is still
		// set. For example, with no conjunction, rules see the host model code, a null conjunction
		// global and no criteria facts.
		String modelCode = bizzConJunction == null ? fgFusionContext.getHostModelCode()
				: bizzConJunction.getModelCode();

		// ----------注入全局变量-----------
		try {
			kSession.setGlobal("userCode", userCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： userCode");
		}

		try {
			kSession.setGlobal("modelCode", modelCode);
		} catch (Exception e) {
			logger.debug("全局变量未设置： modelCode");
		}

		try {
			kSession.setGlobal("conJunction", bizzConJunction);
		} catch (Exception e) {
			logger.debug("全局变量未设置： conJunction");
		}

		try {
			kSession.setGlobal("proConJunctionFactory", proConJunctionFactory);
		} catch (Exception e) {
			logger.debug("全局变量未设置： proConJunctionFactory");
		}

		// Without this check a null conjunction would throw NullPointerException. Skipping it
		// means rules can only react to the globals.
		if (bizzConJunction != null) {
			Collection<Criterion> criterions = bizzConJunction.getCriterions();
			// When a conjunction is present, getCriterions must return a collection, since forEach
			// on null throws before the rules fire.
			criterions.forEach(ab -> {
				kSession.insert(ab);
			});
		}

		logger.debug("开始执行规则===================== ");
		int i = kSession.fireAllRules();
		logger.debug("本次触发规则数量 =  " + i);
		logger.debug("规则执行完毕===================== ");

		// The session is destroyed even when no criteria were inserted, so it still cannot be
		// reused.
		kSession.destroy();
	}

}
