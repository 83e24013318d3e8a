package com.renvavex.hydrocarbon.security.auth.impl;

import com.renvavex.carbon.common.AfterFusionEvent;
import com.renvavex.carbon.fg.FusionEventListener;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.PasswordUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.security.auth.UserAuthenticator;
import com.renvavex.hydrocarbon.security.keys.AppIds;
import com.renvavex.hydrocarbon.security.user.BaseUser;
import com.renvavex.hydrocarbon.security.user.UserInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于数据库的用户认证，缓存用户、角色及权限信息
 *
 */
public class DbAuthenticator implements UserAuthenticator {
    private static Logger logger = LoggerFactory.getLogger(DbAuthenticator.class);

    private static DbAuthenticator instance = new DbAuthenticator();

    public static DbAuthenticator getInstance() {
        return instance;
    }

    static {
        // 用户或角色记录变更后清除对应缓存
        CarbonPanel.registerFusionEventListener(new FusionEventListener() {
            @Override
            public final void after(AfterFusionEvent event) {
                String modelCode = event.getModelCode();
                String recordCode = event.getRecordCode();
                // Events on model abcbe002 evict one user by record code. Events on abcbe003 evict
                // every user cached under that role. Other models are ignored.
                if ("abcbe002".equals(modelCode)) {
                    DbAuthenticator.getInstance().evictUser(recordCode);
                } else if ("abcbe003".equals(modelCode)) {
                    DbAuthenticator.getInstance().evictRoleUsers(recordCode);
                }
            }
        });
    }

    /**
     * These caches fill lazily and are emptied only by evictUser and evictRoleUsers. usersByCode
     * and usersByName must change together. usersByRole is the reverse of rolesByUser, so that a
     * role change can reach its users.
     */
    private Map<String, FGRecord> usersByCode = new HashMap<>();
    private Map<String, FGRecord> usersByName = new HashMap<>();
    private Map<String, FGRecord> guestRecords = new HashMap<>();
    private Map<String, Collection<String>> rolesByUser = new HashMap<>();
    private Map<String, Collection<String>> usersByRole = new HashMap<>();
    private Map<String, Collection<String>> authsByRole = new HashMap<>();
    private Map<String, Collection<String>> pendingUsers = new HashMap<>();

    private DbAuthenticator() {
    }

    /**
     * Looks up model abcbe002 by user code within AppIds.MODULE_ID, using field abcb043 for the
     * module.
     */
    private FGRecord loadUser(String userCode) {
        return loadRecord("abcbe002", userCode, "abcb043");
    }

    /**
     * Returns null for a blank model code or when nothing matches. The cache is keyed by userCode
     * alone, whatever modelCode is. A miss is not remembered, so an unknown code queries again on
     * every call.
     */
    private FGRecord loadRecord(String modelCode, String userCode, String moduleCodeKey) {
        // 返回空情况
        if (StringHelper.isBlank(modelCode)) {
            return null;
        }
        FGRecord record = usersByCode.get(userCode);
        if (record != null) {
            return record;
        }
        MetaAccessor metaAccessor = MetaCache.getDefaultInstance();
        // 缓存中不存在，则从数据库查询
        RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory(new RecordContext(modelCode));
        queryFactory.getProConJunctionFactory().getConJunctionFactory()
                .addEqual(moduleCodeKey, AppIds.MODULE_ID)
                .addEqual(metaAccessor.getModelCode(modelCode), userCode);

        // At most one match is expected for this module and code.
        String recordCode = queryFactory.queryUniqueCode();
        if (recordCode == null) {
            return null;
        }

        // 获得 用户实体记录 
        record = CarbonPanel.getRecordDiscover(new RecordContext(modelCode)).getRecord(recordCode);

        // Both caches are filled together so that evictUser can find the name entry through the
        // code entry.
        if (record != null) {
            usersByCode.put(userCode, record);
            usersByName.put(record.getString("abcb006"), record); // 登录用户名
        }
        return record;
    }

    /**
     * <p>
     * 授角色逻辑， 回填用户 用户角色 集合
     * </p>
     */
    private Collection<String> loadRoles(String userCode) {
        Collection<String> roleCodes = rolesByUser.get(userCode);
        if (roleCodes != null) {
            return roleCodes;
        }
        // The guest record codes of these relations under AppIds.PROGRAM_ID serve as the group
        // codes below.
        Collection<Relation> relations = CarbonPanel.getRecordDiscover("abcbe002").getRelations(userCode,
                AppIds.PROGRAM_ID);
        if (relations != null && !relations.isEmpty()) {
            Collection<String> groupCodes = new HashSet<String>();
            for (Relation relation : relations) {
                String groupCode = relation.getGuestRecordCode();
                groupCodes.add(groupCode);
            }

            RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("abcbe003");
            queryFactory.getProConJunctionFactory().getConJunctionFactory()
                    .addEqual("abcb046", String.valueOf(AppIds.MODULE_ID));
            // Roles are those reached recursively from these groups via AppIds.SECOND_ROLE_ID,
            // limited to abcb046 equal to the module id.
            queryFactory.getProConJunctionFactory()
                    .getRecursionCriterionFactory(AppIds.SECOND_ROLE_ID).setInHostCodes(groupCodes);
            roleCodes = queryFactory.queryCodes();
            if (roleCodes != null) {
                // The reverse link lets evictRoleUsers find this user. A null result is not
                // cached, so it is queried again next time.
                rolesByUser.put(userCode, roleCodes);
                for (String roleCode : roleCodes) {
                    MapUtil.nullAddedHashSetGet(usersByRole, roleCode).add(userCode); // 用户角色
                }
            }
            return roleCodes;
        } else {
            return null;
        }

    }

    /**
     * Drops the user's record, name entry and role list so the next lookup reloads them. Returns
     * true even when nothing was cached.
     */
    protected final boolean evictUser(String userCode) {
        FGRecord record = usersByCode.remove(userCode);
        if (record != null) {
            usersByName.remove(record.getString("abcb006"));
        }
        rolesByUser.remove(userCode);
        return true;
    }

    /**
     * Every user cached under the role is evicted, since their role lists may no longer hold.
     */
    protected final boolean evictRoleUsers(String roleCode) {
        guestRecords.remove(roleCode);
        Collection<String> userCodes = usersByRole.remove(roleCode);
        if (userCodes != null) {
            userCodes.forEach(userCode -> evictUser(userCode));
        }
        return true;
    }

    /**
     * 授权逻辑
     */
    private Set<String> resolveAuths(Collection<String> roleCodes) {
        // Returns the union of auths over all given roles. Example: r1 cached as {a} and r2
        // fetched as {b, c} give {a, b, c}.
        Set<String> allAuths = new HashSet<>();

        // 返回下次请求的角色集合
        Collection<String> pendingRoleCodes = new HashSet<>();

        for (String roleCode : roleCodes) {
            Collection<String> authCodes = authsByRole.get(roleCode);
            if (authCodes != null) {
                allAuths.addAll(authCodes);
            } else {
                pendingRoleCodes.add(roleCode);
            }
        }

        // Uncached roles are fetched in one batch call rather than one call per role.
        if (!pendingRoleCodes.isEmpty()) {
            Map<String, FGRelationCorrelation> correlations = CarbonPanel.getRecordDiscover("abcbe003")
                    .getRelationCorrelation(pendingRoleCodes);
            correlations.forEach((roleCode, correlation) -> {
                Set<String> moduleAuthCodes = new HashSet<>();
                // A role's auths are its guest codes under FIRST_ROLE_ID and THIRD_ROLE_ID. The
                // set is cached even when empty, so it is not fetched again.
                Collection<String> authCodes = correlation.getGuestRecordCodes(AppIds.FIRST_ROLE_ID);
                if (authCodes != null) {
                    moduleAuthCodes.addAll(authCodes);
                }
                authCodes = correlation.getGuestRecordCodes(AppIds.THIRD_ROLE_ID);
                if (authCodes != null) {
                    moduleAuthCodes.addAll(authCodes);
                }
                authsByRole.put(roleCode, moduleAuthCodes);
            });
        }

        // This second pass picks up what was just cached. Roles missing from the returned map add
        // nothing and stay uncached.
        for (String roleCode : pendingRoleCodes) {
            Collection<String> authCodes = authsByRole.get(roleCode);
            if (authCodes != null) {
                allAuths.addAll(authCodes);
            }
        }

        return allAuths;
    }

    /**
     * Builds a new UserInfo on each call. Returns null for a blank code or an unknown user. A
     * missing password attribute leaves the password null.
     */
    private UserInfo toUserInfo(String userCode) {
        if (StringHelper.isBlank(userCode)) {
            return null;
        }
        FGRecord userRecord = loadUser(userCode);
        if (userRecord == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo(userCode);
        userInfo.setUserName(userRecord.getString("abcb006")); // 登录用户

        FGAttribute attribute = userRecord.getAttribute("abcb047"); // 密码
        if (attribute != null) {
            userInfo.setPassword(attribute.getString());
        }
        attribute = userRecord.getAttribute("abcb615"); // 个人简历
        if (attribute != null) {
            userInfo.setResume(attribute.getString());
        }

        // Roles must be set first, because resolveAuths reads them back from userInfo.
        Collection<String> roleCodes = loadRoles(userCode);
        userInfo.setRoles(roleCodes);

        Set<String> authCodes = resolveAuths(userInfo.getRoles());
        // UserInfo.setAuths also rebuilds the AuthsVO and its key.
        userInfo.setAuths(authCodes);

        return userInfo;
    }

    /**
     * A name cache hit skips the query. A miss is not cached here; the name is cached once
     * toUserInfo loads the record. With several matches, the first code in the collection wins.
     */
    private String findUserCode(String userName) {
        if (StringHelper.isBlank(userName)) {
            return null;
        }
        if (usersByName.containsKey(userName)) {
            return usersByName.get(userName).getRecordCode();
        }
        RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("abcbe002");
        queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("abcb006", userName);
        Collection<String> codes = queryFactory.queryCodes();
        if ((codes != null) && (!codes.isEmpty())) {
            return codes.iterator().next();
        }
        return null;
    }

    /**
     * Returns null on blank input, an unknown name, a stored name differing from the given one, or
     * a password that does not match.
     */
    @Override
    public final BaseUser authenticate(String userName, String password) {
        if (StringHelper.isBlank(userName) || StringHelper.isBlank(password)) {
            return null;
        }
        String userCode = findUserCode(userName);
        UserInfo userInfo = toUserInfo(userCode);
        if ((userInfo != null) && userName.equals(userInfo.getUserName())) {
            if (PasswordUtil.matches(password, userInfo.getPassword())) {
                return userInfo;
            }
        }
        return null;
    }

    private UserInfo getUserInfoByName(String userName) {
        if (StringHelper.isBlank(userName)) {
            return null;
        }

        String userCode = findUserCode(userName);

        return toUserInfo(userCode);
    }

    private UserInfo getUserInfoByCode(String userCode) {
        if (StringHelper.isBlank(userCode)) {
            return null;
        }
        return toUserInfo(userCode);
    }

    /**
     * False when userInfo is null or its name differs; otherwise PasswordUtil.matches decides.
     */
    private static boolean matchesPassword(String userName, String password, UserInfo userInfo) {
        if ((userInfo != null) && userName.equals(userInfo.getUserName())) {
            return PasswordUtil.matches(password, userInfo.getPassword());
        }
        return false;
    }

    /**
     * True only when a user named admin loads. Any exception is printed and counts as absent.
     */
    private boolean hasAdmin() {
        try {
            String userCode = findUserCode("admin");
            UserInfo userInfo = toUserInfo(userCode);
            if (userInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
