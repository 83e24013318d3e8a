/*
 * Exposes the current metadata facade's field definitions as read-only records of type
 * "hgvbe5386", keyed by field id. Every lookup scans md.getFields() again, so results follow
 * whatever facade MetadataManager.currentFacade() returns at call time and nothing is cached. A
 * criteria query first narrows the fields to a list of ids in filterIds. That list then goes to
 * query(Collection), which turns each matched field into a record through buildRecord.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 元数据--字段  的dataSource
 */
@Repository("hgvbe5386232229551710445570")
public class MStrucFieldVOHGVBE5386BNB implements ServiceModelDataSource {
    private static Logger logger = LoggerFactory.getLogger(MStrucFieldVOHGVBE5386BNB.class);

    /**
     * Copies each field property into an attribute of a record built for this field id. The value
     * rule is stored whole and also broken out into its pattern, message, bounds, required flag,
     * function and data type.
     */
    private static FGRecord buildRecord(MStrucFieldVO fieldVO) {
        FGRecordBuilder frb = CarbonPanel.getFGRecordBuilder("hgvbe5386",
                fieldVO.getId());

        frb.putAttribute("hgvb5389", fieldVO.getGroupId());
        frb.putAttribute("hgvb5390", fieldVO.getName());
        frb.putAttribute("hgvb5391", fieldVO.getTitle());
        frb.putAttribute("hgvb5392", fieldVO.getInputType());
        frb.putAttribute("hgvb5393", fieldVO.getExtInputType());
        frb.putAttribute("hgvb5394", fieldVO.getCriteriaInputType());
        frb.putAttribute("hgvb5395", fieldVO.getExtCriteriaInputType());
        frb.putAttribute("hgvb5399", fieldVO.getItemCode());
        frb.putAttribute("hgvb5400", fieldVO.getRefCognitionTitle());
        frb.putAttribute("hgvb5401", fieldVO.getRefShowTitle());
        frb.putAttribute("hgvb5402", fieldVO.is2OneRfield());
        frb.putAttribute("hgvb5404", fieldVO.getInstruction());
        frb.putAttribute("hgvb5405", fieldVO.getValueRule());
        frb.putAttribute("hgvb5406", fieldVO.getValueRule().getPattern());
        frb.putAttribute("hgvb5407", fieldVO.getValueRule().getFalseMessage());
        frb.putAttribute("hgvb5408", fieldVO.getValueRule().getMaxStr());
        frb.putAttribute("hgvb5409", fieldVO.getValueRule().getMinStr());
        frb.putAttribute("hgvb5410", fieldVO.getValueRule().isRequired());
        frb.putAttribute("hgvb5411", fieldVO.getValueRule().getFunction());
        // The data type here, and the calculated item type below, are checked for null first, so a
        // missing one is stored as a null attribute and is not dereferenced.
        frb.putAttribute("hgvb5412", fieldVO.getValueRule().getDataType() != null ? fieldVO.getValueRule().getDataType().getName() : null);
        frb.putAttribute("hgvb5413", fieldVO.getMStrucGroupId());
        frb.putAttribute("hgvb5414", fieldVO.getModuleName());
        frb.putAttribute("hgvb5415", fieldVO.getPointModuleName());
        frb.putAttribute("hgvb5639", fieldVO.getCalculatedItemType() != null ? fieldVO.getCalculatedItemType().getValue() : null);
        return frb.getRecord();
    }

    @Override
    public FGRecord query(String code) {
        MetadataFacade md = MetadataManager.currentFacade();
        // Returns a record for the first field whose id equals code, or null when no field
        // matches.
        for (MStrucFieldVO mStrucFieldVO : md.getFields()) {
            if (mStrucFieldVO.getId().equals(code)) {
                return buildRecord(mStrucFieldVO);
            }
        }
        return null;
    }

    @Override
    public List<FGRecord> query(Collection<String> codes) {

        if (codes == null) {
            return null;
        }

        // Works on a copy so the caller's collection is left unchanged. Each matched id is removed
        // from the copy, so a second field with the same id is not returned unless that id was
        // passed twice.
        Collection<String> copyCodes = new ArrayList<>(codes);
        List<FGRecord> ret = new ArrayList<>();
        MetadataFacade md = MetadataManager.currentFacade();
        // The result follows the order of md.getFields(), not the order of codes, and ids with no
        // matching field are dropped without notice.
        for (MStrucFieldVO mStrucFieldVO : md.getFields()) {
            if (copyCodes.contains(mStrucFieldVO.getId())) {
                copyCodes.remove(mStrucFieldVO.getId());
                ret.add(buildRecord(mStrucFieldVO));
            }
        }
        return ret;
    }

    @Override
    public List<FGRecord> query(RecordQueryParam param) {
        // A null param gives null here, while queryCodes treats a null param as no criteria and
        // returns every id.
        if (param == null) {
            return null;
        }

        ProConJunction conJunction = param.getConJunction();
        List<String> ret = filterIds(conJunction);
        return query(ret);
    }

    @Override
    public Integer queryCount(ProConJunction conJunction) {
        List<String> ret = filterIds(conJunction);

        return ret.size();
    }

    /**
     * Builds the list of ids for fields that pass every active criterion by starting from all ids
     * and removing each field that fails a check.
     */
    private static List<String> filterIds(ProConJunction conJunction) {
        List<String> ret = new ArrayList<>();

        //条件
        String TITILE = null, MODULE_NAME = null, NAME = null, GROUP = null;
        // Only the first value of each criterion is used. A later criterion with the same item
        // code overwrites an earlier one, and item codes not listed here are ignored.
        if (conJunction != null && conJunction.getCriterions() != null) {
            for (Criterion c : conJunction.getCriterions()) {
                if (c.getItemCode().equals("hgvb5391")) { //过滤标题
                    TITILE = c.getValues()[0];
                } else if (c.getItemCode().equals("hgvb5390")) {//过滤代码
                    NAME = c.getValues()[0];
                } else if (c.getItemCode().equals("hgvb5414")) {//过滤模块
                    MODULE_NAME = c.getValues()[0];
                } else if (c.getItemCode().equals("hgvb5413")) {//过滤分组
                    GROUP = c.getValues()[0];
                }
            }
        }

        MetadataFacade md = MetadataManager.currentFacade();
        for (MStrucFieldVO mStrucFieldVO : md.getFields()) {
            ret.add(mStrucFieldVO.getId());
        }

        // Title and name match by substring, while module and group must be equal; for example, a
        // title criterion "Date" keeps a field titled "Order Date". The continue after a removal
        // skips the remaining checks for a field that is already dropped.
        for (MStrucFieldVO mStrucFieldVO : md.getFields()) {
            //标题
            if (TITILE != null && !mStrucFieldVO.getTitle().contains(TITILE)) {
                ret.remove(mStrucFieldVO.getId());
                continue;
            }

            if (MODULE_NAME != null && !mStrucFieldVO.getModuleName().equals(MODULE_NAME)) {
                ret.remove(mStrucFieldVO.getId());
                continue;
            }

            if (GROUP != null && !mStrucFieldVO.getMStrucGroupId().equals(GROUP)) {
                ret.remove(mStrucFieldVO.getId());
                continue;
            }

            if (NAME != null && !mStrucFieldVO.getName().contains(NAME)) {
                ret.remove(mStrucFieldVO.getId());
            }
        }
        return ret;
    }

    @Override
    public List<String> queryCodes(RecordQueryParam param) {
        if (param == null) {
            return filterIds(null);
        }
        return filterIds(param.getConJunction());
    }

    /**
     * Records are built from metadata on each read, so this source accepts no writes: delete
     * reports false, update does nothing and updatable returns false.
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
