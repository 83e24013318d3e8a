/*
 * Exposes the current metadata facade's modules as read-only records of type "hgvbe5360", keyed by
 * module name. filterModuleNames turns query criteria into a list of module names and can narrow
 * it by the current user's module authority. query(Collection) resolves those names to records one
 * at a time and then sorts them. filterModuleNames returns null when there is no current program
 * or facade, and both callers pass that null on.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.metadata.impl.ModuleAuthorityImpl;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.tmpl.ids.BeforeExeConfirmFormatter;
import com.renvavex.hydrocarbon.web.common.UserContext;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 元数据--模块  的dataSource
 */
@Repository("hgvbe5360232229551710445570")
public class ModuleVOHGVBE5360BNB implements ServiceModelDataSource {

    private Logger logger = LoggerFactory.getLogger(ModuleVOHGVBE5360BNB.class);

    /**
     * The module type is dereferenced without a null check, so any module passed here needs a
     * non-null type.
     */
    private static FGRecord buildRecord(ModuleVO moduleVO) {
        FGRecordBuilder frb = CarbonPanel.getFGRecordBuilder("hgvbe5360",
                moduleVO.getName());
        frb.putAttribute("hgvb5362", moduleVO.getTitle());
        frb.putAttribute("hgvb5363", moduleVO.getStrucId());
        frb.putAttribute("hgvb5364", moduleVO.getEnumMappingId());
        frb.putAttribute("hgvb5365", moduleVO.getCodeName());
        frb.putAttribute("hgvb5366", moduleVO.getTitleName());
        frb.putAttribute("hgvb5367", moduleVO.isWritable());
        frb.putAttribute("hgvb5368", moduleVO.isStatistic());
        frb.putAttribute("hgvb5369", moduleVO.isQueryModel());
        frb.putAttribute("hgvb6148", moduleVO.getType().getValue());
        frb.putAttribute("hgvb6765", moduleVO.getOrder());

        return frb.getRecord();
    }

    @Override
    public FGRecord query(String code) {
        MetadataFacade md = MetadataManager.currentFacade();
        if (md == null || md.getModules() == null) {
            return null;
        }
        for (ModuleVO moduleVO : md.getModules()) {
            // A module with a null name never matches, so it cannot be fetched by name.
            if (moduleVO.getName() != null && moduleVO.getName().equals(code)) {
                return buildRecord(moduleVO);
            }
        }
        return null;
    }

    @Override
    public List<FGRecord> query(Collection<String> blVails) {

        if (blVails == null) {
            return null;
        }

        // Names that match no module are skipped before sorting.
        List<FGRecord> ret = new ArrayList<FGRecord>();
        for (String blVail : blVails) {
            FGRecord fgs = query(blVail);
            if (fgs != null) {
                ret.add(fgs);
            }

        }
        // Sorts by the order attribute in ascending order. Records with no order go after all
        // ordered ones, and two records that both lack an order are compared by title. For orders
        // 3, none and 1, the result is 1, 3, then the record without an order.
        Collections.sort(ret, new Comparator<FGRecord>() {
            public final int compare(FGRecord first, FGRecord second) {
                Integer int1 = first.getInteger("hgvb6765");
                Integer int2 = second.getInteger("hgvb6765");

                // 都为空排标题
                if (int1 == null && int2 == null) {
                    return first.getString("hgvb5362").compareTo(second.getString("hgvb5362"));
                }
                // 空排后面
                if (int1 == null) {
                    return 1;
                }
                if (int2 == null) {
                    return -1;
                }
                // 按数值来
                return int1.compareTo(int2);
            }
        });

        return ret;
    }

    @Override
    public List<FGRecord> query(RecordQueryParam param) {
        // A null param is treated as no criteria. If filterModuleNames returns null, query(null)
        // also returns null.
        ProConJunction conJunction = null;
        if (param != null) {
            conJunction = param.getConJunction();
        }
        List<String> ret = filterModuleNames(conJunction);
        return query(ret);
    }

    /**
     * Returns null, not zero, when there is no current program or facade.
     */
    @Override
    public Integer queryCount(ProConJunction conJunction) {
        List<String> ret = filterModuleNames(conJunction);
        if (ret == null) {
            return null;
        }
        return ret.size();
    }

    private static List<String> filterModuleNames(ProConJunction conJunction) {

        String MODULE_TITLE = null, MODULE_TYPE = null;
        List<String> ret = null;
        // ret and exRet stay null until a criterion sets them; a ret that is still null further
        // down means every module is a candidate.
        List<String> exRet = null;
        boolean isAuthorized = false;
        if (conJunction != null && conJunction.getCriterions() != null) {
            for (Criterion c : conJunction.getCriterions()) {
                // 过滤标题
                if (c.getItemCode().equals("hgvb5362")) {
                    MODULE_TITLE = c.getValues()[0];
                } else if (c.getItemCode().equals("abp0001")) {
                    //相等过滤
                    if (c.getOperator() == Operator.Equal) {
                        // For this item code the operator decides what happens. Equal and Includes
                        // set the candidate names, Excludes sets the names to drop, and other
                        // operators are ignored. A later Equal or Includes criterion replaces the
                        // list set by an earlier one.
                        ret = new ArrayList<>();
                        ret.add(c.getValues()[0]);
                        //不包含过滤
                    } else if (c.getOperator() == Operator.Excludes) {
                        exRet = new ArrayList<>();
                        exRet.addAll(Arrays.asList(c.getValues()));
                        //包含
                    } else if (c.getOperator() == Operator.Includes) {
                        ret = new ArrayList<>();
                        ret.addAll(Arrays.asList(c.getValues()));
                    }
                } else if (c.getItemCode().equals("hgvb6148")) {
                    MODULE_TYPE = c.getValues()[0];
                } else if (c.getItemCode().equals("hgvb6804")) {
                    // The presence of this item code alone turns on authority filtering; its
                    // values are never read.
                    isAuthorized = true;
                }
            }
        }

        if (MetadataManager.currentProgram() == null) {
            return null;
        }

        MetadataFacade md = MetadataManager.currentFacade();

        if (md == null || md.getModules() == null) {
            return null;
        }

        if (ret == null) {
            ret = new ArrayList<>();
            for (ModuleVO moduleVO : md.getModules()) {
                ret.add(moduleVO.getName());
            }
        }

        //如果是鉴权数据源，那么根据用户的权限进行数据过滤
        if (isAuthorized) {
            UserInfo user = UserContext.getCurrentUser();
            List<String> before = ret;
            ret = new ArrayList<>();
            // The authority check depends on the global program code. It is therefore switched to
            // the user's program for the loop and set back to the saved value afterwards.
            Long oldProCodeLong = MetadataFacade.getProgramCode();
            MetadataFacade.setProgramCode((user.getProgramCode()));
            for (String moduleName : before) {
                if (ModuleAuthorityImpl.INSTANCE.isEnabledFor(moduleName, user.getAuthsVO())) {
                    ret.add(moduleName);
                }
            }
            MetadataFacade.setProgramCode(oldProCodeLong);
        }

        // Title matches by substring, and a removal skips the later checks for that module.
        // Excluded names are removed from the whole list, which gives the same result however
        // often it repeats. The type criterion is parsed with Long.parseLong, so a non-numeric
        // value throws NumberFormatException; the parsed value is formatted by
        // BeforeExeConfirmFormatter and then compared with the module type's value.
        for (ModuleVO moduleVO : md.getModules()) {
            //标题过滤
            if (MODULE_TITLE != null && !moduleVO.getTitle().contains(MODULE_TITLE)) {
                ret.remove(moduleVO.getName());
                continue;
            }
            //不等关系过滤
            if (exRet != null) {
                ret.removeAll(exRet);
            }
            //模块过滤
            if (MODULE_TYPE != null && !moduleVO.getType().getValue().equals(BeforeExeConfirmFormatter.format(Long.parseLong(MODULE_TYPE)))) {
                ret.remove(moduleVO.getName());
            }
        }

        return ret;
    }

    /**
     * Module records are built from metadata on each read, so delete reports false, update does
     * nothing and updatable returns false.
     */
    @Override
    public boolean delete(Collection<RecordRemoveDTO> records) {
        return false;
    }

    @Override
    public void update(Collection<FGRecord> records) {

    }

    @Override
    public boolean updatable() {
        return false;
    }
}
