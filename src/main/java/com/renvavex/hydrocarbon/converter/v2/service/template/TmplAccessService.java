/*
 * Finds the template group that owns a configuration resource and hands it out only when the
 * caller's authorities pass the permission check for that group. getGroup asks the TmplCache which
 * ConfigType the id has. A per-type resolver then maps the id to a group id through a field
 * config, criteria, jump, action, field group, ratmpl or level-2 menu record, and loadGroup
 * fetches the group and applies the PermissionChecker. A null result can mean either no group or
 * no permission. Static helpers also test whether an action or jump id belongs to a group, and
 * convert objects to and from Java-serialized bytes.
 */
package com.renvavex.hydrocarbon.converter.v2.service.template;

import com.renvavex.hydrocarbon.converter.v2.service.TmplConfigService;
import com.renvavex.hydrocarbon.security.MissingPermissionException;
import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplRatmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAction;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupCQuery;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupJump;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel2Menu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TmplAccessService implements TmplConfigService {

    /**
     * Source of every config record and group; some resolvers read its public maps directly
     * instead of calling getters.
     */
    private TmplCache tmplRepository;

    /**
     * Mostly called with a group's own id; getRatmplConfig calls it with a ratmpl id.
     */
    private PermissionChecker permissionChecker;

    public TmplAccessService(TmplCache tmplRepository, PermissionChecker permissionChecker) {
        this.tmplRepository = tmplRepository;
        this.permissionChecker = permissionChecker;
    }

    /**
     * 查询模板分组,检查权限
     */
    private TmplGroup resolveGroupByType(final Long resourceId, AuthsVO auths){
        // getSourceName must return a type here, since a switch on a null enum throws
        // NullPointerException; only menu and statView ids can yield a group.
        final ConfigType configType = tmplRepository.getSourceName(resourceId);
        switch (configType) {
            case menu:
                TmplLevel2Menu level2Menu = tmplRepository.getLevel2Menu(resourceId);
                // For a menu, permission is checked on the menu's own group, and the group named
                // by its refL2StatView is then returned as the cache gives it.
                if(level2Menu.getTmplGroupId()!=null){
                    TmplGroup group = this.loadGroup(level2Menu.getTmplGroupId(),auths);
                    return tmplRepository.getGroup(group.getRefL2StatView());
                }
                return null;
            case statView:
                TmplGroup group = tmplRepository.getGroup(resourceId);
                // A stat-view id is itself a group id; a group the authorities may not see becomes
                // null.
                if (group!=null && !permissionChecker.isAuthorized(group.getId(),auths)){
                    return null;
                }
                return group;
            case ratmpl:
                return null;
            default:
                return  null;
        }
    }

    /**
     * 查询试图模板分组，检查权限
     */
    private TmplGroup resolveMenuGroup(final Long l2MenuId, AuthsVO auths){
        // The level-2 menu must exist in the cache; a menu with no template group id resolves to
        // null.
        TmplLevel2Menu level2Menu = tmplRepository.getLevel2Menu(l2MenuId);
        if(level2Menu.getTmplGroupId()!=null){
            return this.resolveStatViewGroup(level2Menu.getTmplGroupId(), auths);
        }
        return null;
    }

    /**
     * Permission is applied to the first group, and the group its refL2StatView names is returned
     * from the cache without a second check.
     */
    private TmplGroup resolveStatViewGroup(final Long statViewGroupId, AuthsVO auths){
        TmplGroup result = this.loadGroup(statViewGroupId,auths);
        return tmplRepository.getGroup(result.getRefL2StatView());
    }

    /**
     * The ratmpl config must exist; its rev group is checked against the authorities, but the
     * ratmpl id itself is not.
     */
    private TmplGroup resolveRevGroup(final Long ratmplId, AuthsVO auths){
        TmplRatmplConfig ratmplConfig = tmplRepository.getRatmplConfig(ratmplId);
        return this.loadGroup(ratmplConfig.getRevGroupId(), auths);
    }
    /**
     * Unlike the group lookups, permission is checked on the ratmpl id itself, and a denied id
     * gives null.
     */
    @Override
    public final TmplRatmplConfig getRatmplConfig(final Long id, AuthsVO auths){
        if (this.permissionChecker.isAuthorized(id, auths)){
            return tmplRepository.getRatmplConfig(id);
        }
        return null;
    }

    /**
     * 获取二级菜单对应的组,检查权限
     */
    private TmplGroup resolveLevel2MenuTmplGroup(final Long l2MenuId, AuthsVO auths){
        // Returns the menu's own group rather than its refL2StatView target; a null group id is
        // passed straight to loadGroup.
        TmplLevel2Menu level2Menu = tmplRepository.getLevel2Menu(l2MenuId);
        return this.loadGroup(level2Menu.getTmplGroupId(), auths);
    }

    /**
     * Returns the group unchanged when the jump id or the group is null. Otherwise the jump must
     * be one of the group's jumps, matched by jtmplId, or MissingPermissionException is thrown.
     * Example: jumps with jtmplIds 5 and 7 accept 7 and reject 9.
     */
    private static TmplGroup checkJumpAccess(final Long jumpId, TmplGroup tmplGroup){
        if (jumpId!=null&&tmplGroup!=null){
            for (TmplGroupJump groupJump:tmplGroup.getJumps()){
                if(groupJump.getJtmplId().equals(jumpId)){
                    return tmplGroup;
                }
            }
            throw new MissingPermissionException("没有访问权限，jumpId:" + jumpId);
        }
        return tmplGroup;
    }

    /**
     * Same rule as checkJumpAccess, but each action is matched on its own id rather than on a
     * target template id.
     */
    private static TmplGroup checkActionAccess(final Long actionId, TmplGroup tmplGroup){
        if (actionId!=null && tmplGroup!=null){
            for (TmplGroupAction action:tmplGroup.getActions()){
                if (action.getId().equals(actionId)){
                    return tmplGroup;
                }
            }
            throw new MissingPermissionException("没有访问权限，actionId:" +actionId);
        }
        return tmplGroup;
    }

    /**
     * 查询权限模板分组,检查权限
     * @param sourceTmplId 字段组ID
     */
    private TmplGroup resolveRabcGroup(final Long sourceTmplId, AuthsVO auths){
        // The field group id must be a key in fieldGroupConfigs; the group that is loaded and
        // checked is the one its rabcTmplGroupId names.
        return this.loadGroup(tmplRepository.fieldGroupConfigs.get(sourceTmplId).getRabcTmplGroupId(), auths);
    }

    /**
     * 查询字段配置所在的模板分组并检查权限
     */
    private TmplGroup resolveFieldConfigGroup(Long fieldId, AuthsVO auths){
        // A missing field config passes a null id on to loadGroup instead of returning early.
        TmplFieldConfig fieldConfig = tmplRepository.getFieldConfig(fieldId);
        Long groupId = null;
        if (fieldConfig!=null){
            groupId = fieldConfig.getRefGroupId();
        }
        return this.loadGroup(groupId,auths);
    }

    private TmplGroup resolveActionGroup(final Long actionId, AuthsVO auths){
        // An action id missing from groupActions gives null before any permission check.
        TmplGroupAction action = tmplRepository.groupActions.get(actionId);
        if (action==null){
            return null;
        }
        return this.loadGroup(action.getGroupId(), auths);
    }

    private TmplGroup resolveJumpGroup(final Long jumpId, AuthsVO auths){
        // Same steps as resolveActionGroup, through the groupJumps map.
        TmplGroupJump jump = tmplRepository.groupJumps.get(jumpId);
        if (jump==null){
            return null;
        }
        return this.loadGroup(jump.getGroupId(), auths);
    }

    private TmplGroup resolveCQueryGroup(final Long cqueryId){
        TmplGroupCQuery groupCQuery = tmplRepository.groupCQueries.get(cqueryId);
        if (groupCQuery==null){
            return null;
        }
        return null;
    }

    /**
     * Columns are read through getFieldConfig, so ltmplColumn and statViewColumn ids resolve the
     * same way as dtmplField ids.
     */
    private TmplGroup resolveColumnGroup(Long columnId, AuthsVO auths){
        TmplFieldConfig column = tmplRepository.getFieldConfig(columnId);
        Long groupId = null;
        if (column!=null){
            groupId = column.getRefGroupId();
        }
        return loadGroup(groupId,auths);
    }

    private TmplGroup resolveCriteriaGroup(Long criteriaId,AuthsVO auths){
        // Returns null, without consulting permissions, when the criteria config or its ref group
        // id is missing.
        TmplCriteriaConfig criteriaConfig = tmplRepository.getCriteriaConfig(criteriaId);
        if (criteriaConfig==null){
            return null;
        }
        Long groupId = null;
        if (criteriaConfig.getRefGroupId()!=null){
            groupId = criteriaConfig.getRefGroupId();
        }
        if (groupId==null){
            return  null;
        }
        return loadGroup(groupId, auths);
    }

    /**
     * Dispatches on the type the cache reports for the id, and an id with no type gives null.
     * Example: for an action id, groupActions yields the action, whose groupId is then loaded and
     * checked, so a denied group comes back as null.
     */
    @Override
    public final TmplGroup getGroup(Long resourceId, AuthsVO auths) {
        ConfigType configType = tmplRepository.getSourceName(resourceId);
        if (configType==null){
            return null;
        }
        switch (configType){
            case dtmplField:
                return this.resolveFieldConfigGroup(resourceId,auths);
            case rcriteria:
                return this.resolveCriteriaGroup(resourceId, auths);
            case menu:
                return this.resolveLevel2MenuTmplGroup(resourceId, auths);
            case jump:
                return this.resolveJumpGroup(resourceId, auths);
            case action:
                return this.resolveActionGroup(resourceId, auths);
            case fieldGroup:
                return this.resolveRabcGroup(resourceId, auths);
            case cQuery:
                return resolveCQueryGroup(resourceId);
            case ltmplColumn:
            case statViewColumn:
                return resolveColumnGroup(resourceId,auths);
            case ratmpl:
                return this.resolveRevGroup(resourceId,auths);
            // A tmplGroup id already is a group id and only needs the permission check.
            case tmplGroup:
                return this.loadGroup(resourceId, auths);
            default:
                return  null;
        }
    }

    /**
     * Permission is tested on the loaded group's id. When the cache returns null, null is returned
     * without consulting the checker.
     */
    private TmplGroup loadGroup(Long groupId, AuthsVO auths){
        TmplGroup group = tmplRepository.getGroup(groupId);
        if(group!=null && !this.permissionChecker.isAuthorized(group.getId(), auths)){
            return null;
        }
        return group;
    }
    /**
     * Same lookup-and-check steps as loadGroup.
     */
    private TmplGroup loadGroupChecked(Long groupId, AuthsVO auths){
        TmplGroup group = tmplRepository.getGroup(groupId);
        if(group!=null && !this.permissionChecker.isAuthorized(group.getId(), auths)){
            return null;
        }
        return group;
    }

    /**
     * Leaves tmplRepository and permissionChecker null.
     */
    public TmplAccessService() {
    }

    /**
     * Writes the value with Java serialization into an in-memory buffer. The value and everything
     * it references must be Serializable; otherwise the IOException is printed and null is
     * returned.
     */
    private static byte[] serialize(Object value) // 将对象转化成数组
    {
        byte[] buffer = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(bos);
            os.writeObject(value);
            os.flush();
            // The bytes are read after flush so that data still buffered in the object stream is
            // included.
            buffer = bos.toByteArray();
            os.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Rebuilds one object from bytes in Java serialization format. Malformed data raises
     * IOException, and an unknown class raises ClassNotFoundException, to the caller, who must
     * cast the result.
     */
    private static Object deserialize(byte[] data) throws IOException,
            ClassNotFoundException // 将数组转化成对象
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(bis);
        Object obj = is.readObject();
        is.close();
        bis.close();
        return obj;
    }
}
