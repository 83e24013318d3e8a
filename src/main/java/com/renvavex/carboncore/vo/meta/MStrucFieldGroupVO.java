/*
 * Extends the field-group value with a module name, a point module name and string ids built from
 * the group, its parent and its module. Each constructor passes the shared values to
 * StrucFieldGroupVO. It then joins the numeric ids and the module name with ID_DELIMITER and
 * passes the result through MD5Util.encrypt. A top-level group's id comes from groupId and
 * moduleName alone, which is the same string the nested constructor uses to build parentId. So a
 * child's parentId matches its parent's id when both share the module name.
 */
package com.renvavex.carboncore.vo.meta;

import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carboncore.model.AccessMode;

import java.util.Set;

import org.springframework.util.Assert;

public class MStrucFieldGroupVO extends StrucFieldGroupVO {

    private static final long serialVersionUID = 1L;
    private String id;
    private String moduleName;
    private String pointModuleName;
    /**
     * Stays null for groups built by the constructors that take no parentGroupId.
     */
    private String parentId = null;

    protected MStrucFieldGroupVO() {
    }

    /**
    * 构造函数
    */
    public MStrucFieldGroupVO(Long groupId, String title,
                              String moduleName, String pointModuleName,
                              Integer isArray, Integer addType, AccessMode opt,
                              Set<String> relationTypeNames, Integer maxDataCount,
                              String type, String itemCode, boolean disabledRelation, Long order) {
        super(groupId, title, isArray, addType, opt, relationTypeNames, maxDataCount, type, itemCode, disabledRelation, order);
        this.moduleName = moduleName;
        this.setPointModuleName(pointModuleName);
        // There is no parent here, so the id comes from groupId and moduleName only.
        setId(groupId, null, moduleName);
    }

    /**
    * 构造函数
    * @param parentGroupId 父分组ID,此参数不能为空
    */
    public MStrucFieldGroupVO(Long groupId, Long parentGroupId, String title,
                              String moduleName, String pointModuleName,
                              Integer isArray, Integer addType, AccessMode opt,
                              Set<String> relationTypeNames, Integer maxDataCount,
                              String type, String itemCode, boolean disabledRelation, Long order) {
        super(groupId, title, isArray, addType, opt, relationTypeNames, maxDataCount, type, itemCode, disabledRelation, order);
        // Spring's Assert throws IllegalArgumentException on null; without this check a null
        // parent would be concatenated as the text "null".
        Assert.notNull(parentGroupId, "此处parentGroupId不能为NULL");
        this.moduleName = moduleName;
        this.setPointModuleName(pointModuleName);
        this.parentId = MD5Util.encrypt(parentGroupId + ID_DELIMITER + moduleName);
        setId(groupId, parentGroupId, moduleName);
    }

    public MStrucFieldGroupVO(Long id, String title, String moduleName,
                              String pointModuleName, Integer isArray,
                              Integer addType, AccessMode opt, String type, String itemCode, Long order) {
        // Short form with no relation type names, no maximum data count and relations enabled.
        this(id, title, moduleName, pointModuleName, isArray, addType, opt, null, null, type, itemCode, false, order);
    }

    private void setId(Long groupId, Long parentGroupId, String moduleName) {
        String str = "";
        // A parent id of 0 counts as no parent. For example, group 7 with parent 0 in module
        // "sales" gives "7@sales", while parent 3 gives "7@3@sales".
        if (parentGroupId == null || parentGroupId == 0) {
            str = groupId + ID_DELIMITER + moduleName;
        } else {
            str = groupId + ID_DELIMITER + parentGroupId + ID_DELIMITER + moduleName;
        }
        this.id = MD5Util.encrypt(str);
    }

    public String getId() {
        return this.id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPointModuleName() {
        return pointModuleName;
    }

    private String setPointModuleName(String pointModuleName) {
        this.pointModuleName = pointModuleName;
        return pointModuleName;
    }

    public String getParentId() {
        return parentId;
    }

}
