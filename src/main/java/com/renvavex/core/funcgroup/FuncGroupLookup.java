/*
 * Resolves the function group implementation of a requested type for a model code. findFuncGroup
 * asks a copySelf() of the ProRecordContainer first. Only on a miss does it search global sources:
 * first under the model code with the current program code appended, then under the plain model
 * code. Each time it tries the static FuncGroupRegistry, then a Spring bean of that name, then a
 * Spring bean named with a remoteservice suffix. The typed getters wrap this search; several
 * substitute a fallback object on a miss, while the others may return null.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FirstRoundImproveFuncGroup;
import com.renvavex.carbon.fg.FunctionGroupContainer;
import com.renvavex.carbon.fg.FuseCallBackFuncGroup;
import com.renvavex.carbon.fg.IdentityQueryFuncGroup;
import com.renvavex.carbon.fg.LockFuncGroup;
import com.renvavex.carbon.fg.QueryConJunctionFuncGroup;
import com.renvavex.carbon.fg.RemoveFuncGroup;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ThirdRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ValidatorFuncGroup;
import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.record.ProRecordContainer;
import com.renvavex.core.d.recorddatasource.NullServiceModelDataSource;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.funcgroup2.NoOpFetchGroup;
import com.renvavex.core.funcgroup2.NoOpImproveGroup;
import com.renvavex.core.funcgroup2.NoOpPlusConJunctionGroup;
import com.renvavex.core.result.funcgroup.support.RecordIdentityResolver;

/**
 * <p>
 * 功能组件查询
 * </p>
 *
 */
public final class FuncGroupLookup {

    public static <T> T findFuncGroup(final ProRecordContainer proContainer, final String modelCode, final Class<T> type) {
        FunctionGroupContainer container = proContainer.copySelf();

        return findInContainer(container, modelCode, type);
    }

    private static <T> T findInContainer(final FunctionGroupContainer container, final String modelCode, final Class<T> type) {
        T funcGroup = container.getFG(modelCode, type);

        // 先按模型编码加程序编码查找，再按模型编码查找
        Long programCode = MetadataFacade.getProgramCode();
        // Example: model code M with program code 12 gives M12, which is searched globally before
        // plain M, so a program-specific entry takes precedence over the shared one.
        String modelCode_program = modelCode + programCode.toString();
        // The global lookup runs only when the container had no group of this type.
        if (funcGroup == null) {
            funcGroup = findGlobalBean(modelCode_program, type);
        }

        if (funcGroup == null) {
            funcGroup = findGlobalBean(modelCode, type);
        }

        return funcGroup;
    }

    /**
     * For the name M12 the candidates are registry entry M12, bean M12 and bean M12remoteservice.
     * The first non-null one wins, and null comes back when all of them miss, which lets
     * findInContainer fall through to the plain model code.
     */
    private static <T> T findGlobalBean(final String modelCode, final Class<T> type) {
        T funcGroup = null;

        funcGroup = FuncGroupRegistry.getFunctionGroup(modelCode, type);
        if (funcGroup == null) {
            funcGroup = SpringContextUtil.getBean(modelCode, type);
        }

        if (funcGroup == null) {
            funcGroup = SpringContextUtil.getBean(modelCode + "remoteservice", type);
        }

        return funcGroup;
    }

    /**
     * Falls back to a new NoOpImproveGroup instead of null. The same class also stands in for the
     * three improve-round getters below, so it implements all four interfaces.
     */
    public static LockFuncGroup getLockFuncGroup(final ProRecordContainer proContainer, final String modelCode) {
        LockFuncGroup lockFuncGroup = findFuncGroup(proContainer, modelCode, LockFuncGroup.class);

        if (lockFuncGroup == null) {
            lockFuncGroup = new NoOpImproveGroup();
        }

        return lockFuncGroup;
    }

    public static FirstRoundImproveFuncGroup getFirstRoundImproveFuncGroup(final ProRecordContainer proContainer, final String modelCode) {
        FirstRoundImproveFuncGroup firstRoundImproveFuncGroup = findFuncGroup(proContainer, modelCode, FirstRoundImproveFuncGroup.class);

        if (firstRoundImproveFuncGroup == null) {
            firstRoundImproveFuncGroup = new NoOpImproveGroup();
        }

        return firstRoundImproveFuncGroup;
    }

    public static SecondRoundImproveFuncGroup getSecondRoundImproveFuncGroup(final ProRecordContainer proContainer, final String modelCode) {
        SecondRoundImproveFuncGroup secondRoundImproveFuncGroup = findFuncGroup(proContainer, modelCode, SecondRoundImproveFuncGroup.class);

        if (secondRoundImproveFuncGroup == null) {
            secondRoundImproveFuncGroup = new NoOpImproveGroup();
        }

        return secondRoundImproveFuncGroup;
    }

    public static ThirdRoundImproveFuncGroup getThirdRoundImproveFuncGroup(final ProRecordContainer proContainer, final String modelCode) {
        ThirdRoundImproveFuncGroup thirdRoundImproveFuncGroup = findFuncGroup(proContainer, modelCode, ThirdRoundImproveFuncGroup.class);

        if (thirdRoundImproveFuncGroup == null) {
            thirdRoundImproveFuncGroup = new NoOpImproveGroup();
        }

        return thirdRoundImproveFuncGroup;
    }

    /**
     * A miss yields a fresh NoOpFetchGroup, so the result is never null.
     */
    public static FetchFuncGroup getFetchFuncGroup(final ProRecordContainer proContainer, final String modelCode) {
        FetchFuncGroup fetchFuncGroup = findFuncGroup(proContainer, modelCode, FetchFuncGroup.class);

        if (fetchFuncGroup == null) {
            fetchFuncGroup = new NoOpFetchGroup();
        }

        return fetchFuncGroup;
    }

    /**
     * A miss yields a fresh NoOpPlusConJunctionGroup, so the result is never null.
     */
    public static QueryConJunctionFuncGroup getQueryConJunctionFuncGroup(final ProRecordContainer proContainer, final String modelCode) {
        QueryConJunctionFuncGroup queryConJunctionFuncGroup = findFuncGroup(proContainer, modelCode, QueryConJunctionFuncGroup.class);

        if (queryConJunctionFuncGroup == null) {
            queryConJunctionFuncGroup = new NoOpPlusConJunctionGroup();
        }

        return queryConJunctionFuncGroup;
    }

    /**
     * There is no fallback here: a model without a validator group gets null, and callers must
     * check before use.
     */
    public static ValidatorFuncGroup getValidatorFuncGroup(final ProRecordContainer proContainer, final String modelCode) {
        return findFuncGroup(proContainer, modelCode, ValidatorFuncGroup.class);
    }

    /**
     * Uses the container's own model code rather than a parameter, and returns null when no group
     * is found.
     */
    public static FuseCallBackFuncGroup getFuseCallBackFuncGroup(final ProRecordContainer proContainer) {
        return findFuncGroup(proContainer, proContainer.getModelCode(), FuseCallBackFuncGroup.class);
    }

    /**
     * Runs the same search as findFuncGroup, reached through findInContainer directly; returns
     * null when nothing matches.
     */
    public static RemoveFuncGroup getRemoveFuncGroup(final ProRecordContainer proContainer) {
        return findInContainer(proContainer.copySelf(), proContainer.getModelCode(), RemoveFuncGroup.class);
    }

    public static IdentityQueryFuncGroup getIdentityQueryFuncGroup(final ProRecordContainer proRecordContainer, final String modelCode) {
        return findFuncGroup(proRecordContainer, modelCode, IdentityQueryFuncGroup.class);
    }

    /**
     * Always builds a new RecordIdentityResolver over the given container; no lookup is involved.
     */
    public static CriterionConverter createFGConverter(ProRecordContainer proRecordContainer) {
        return new RecordIdentityResolver(proRecordContainer);
    }

    /**
     * A miss yields a new NullServiceModelDataSource, so the return value is never null.
     */
    public static ServiceModelDataSource getServiceModelDataSource(final ProRecordContainer proContainer, final String modelCode) {
        ServiceModelDataSource serviceModelDataSource = findFuncGroup(proContainer, modelCode, ServiceModelDataSource.class);

        if (serviceModelDataSource == null) {
            serviceModelDataSource = new NullServiceModelDataSource();
        }

        return serviceModelDataSource;
    }
}
