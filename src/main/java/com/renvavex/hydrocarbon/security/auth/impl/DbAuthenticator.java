/*
 * Authenticates users against records read through CarbonPanel and builds UserInfo objects
 * carrying their roles and auths. User records, user-to-role lookups and role-to-auth lookups are
 * cached in plain maps guarded by the instance lock. A lookup by name runs findUserCode, then
 * buildUserInfo, which calls loadUser and loadRecord, then loadRoles and resolveAuths; each fills
 * its map on a miss. The constructor registers a fusion event listener, so a write to a user
 * record evicts that user, and a write to a role record evicts the role's cached auths and each
 * user cached under it.
 */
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

public class DbAuthenticator implements UserAuthenticator {

	private static Logger logger = LoggerFactory.getLogger(DbAuthenticator.class);

	private static DbAuthenticator sharedInstance;

	/**
	 * The shared authenticator, created on first use; its listener keeps its caches in step with
	 * writes like any other instance's.
	 */
	public static synchronized DbAuthenticator getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new DbAuthenticator();
		}
		return sharedInstance;
	}

	/**
	 * User records keyed by record code; recordsByUserName indexes the same records by their
	 * abcb006 value, and loadRecord and evictUser always change both maps together.
	 */
	private Map<String, FGRecord> recordsByCode = new HashMap<>();
	private Map<String, FGRecord> recordsByUserName = new HashMap<>();
	private Map<String, FGRecord> usersByName = new HashMap<>();

	/**
	 * Role codes per user code as loadRoles returned them; a user with no relations is never
	 * cached here and is queried again on each call.
	 */
	private Map<String, Collection<String>> rolesByUser = new HashMap<>();
	/**
	 * Reverse index of rolesByUser: a role code maps to the users whose cached roles include it.
	 * evictRoleUsers uses it to find the users to drop.
	 */
	private Map<String, Collection<String>> usersByRole = new HashMap<>();

	/**
	 * Auth codes per role, filled lazily by resolveAuths and dropped per role by evictRoleUsers.
	 */
	private Map<String, Collection<String>> authsByRole = new HashMap<>();
	private Map<String, Collection<String>> roleIndex = new HashMap<>();

	public DbAuthenticator() {
		// Each construction registers its own listener, and that listener holds a reference to
		// this instance through DbAuthenticator.this.
		CarbonPanel.registerFusionEventListener(new FusionEventListener() {
			@Override
			public final void after(AfterFusionEvent ev) {
				final String modelCode = ev.getModelCode();
				final String recordCode = ev.getRecordCode();
				// abcbe002 is the model loadUser reads users from, so a write there evicts one
				// user; abcbe003 is the model loadRoles queries for roles, so a write there evicts
				// a role and its users.
				if ("abcbe002".equals(modelCode)) {
					DbAuthenticator.this.evictUser(recordCode);
				} else if ("abcbe003".equals(modelCode)) {
					DbAuthenticator.this.evictRoleUsers(recordCode);
				}
			}
		});
	}

	private FGRecord loadUser(String userCode) {
		return loadRecord("abcbe002", userCode, "abcb043");
	}

	/**
	 * Returns cached roles when present; otherwise it takes the guest record code of each of the
	 * user's relations as a starting set and queries abcbe003 codes filtered by module id and
	 * reached from that set through the secondRoleId recursion criterion.
	 */
	private synchronized Collection<String> loadRoles(String userCode) {
		Collection<String> roles = rolesByUser.get(userCode);
		if (roles != null) {
			return roles;
		}
		Collection<Relation> relations = CarbonPanel.getRecordDiscover("abcbe002").getRelations(userCode, AppIds.programId);
		// No relations gives null without caching anything; buildUserInfo then passes the null on
		// to setRoles.
		if (relations == null || relations.isEmpty()) {
			return null;
		}
		Collection<String> roleCodes = new HashSet<>();
		for (Relation relation : relations) {
			roleCodes.add(relation.getGuestRecordCode());
		}
		RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("abcbe003");
		queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("abcb046", String.valueOf(AppIds.moduleId));
		queryFactory.getProConJunctionFactory().getRecursionCriterionFactory(AppIds.secondRoleId).setInHostCodes(roleCodes);
		Collection<String> guestRoles = queryFactory.queryCodes();
		// Only a non-null result is cached, and each returned role also records the user in
		// usersByRole so that evicting the role reaches this user.
		if (guestRoles != null) {
			rolesByUser.put(userCode, guestRoles);
			for (String guestRecord : guestRoles) {
				MapUtil.nullAddedHashSetGet(usersByRole, guestRecord).add(userCode);
			}
		}
		return guestRoles;
	}

	private synchronized FGRecord loadRecord(String modelCode, String recordCode, String programIdName) {
		if (StringHelper.isBlank(modelCode)) {
			return null;
		}
		// The cache lookup ignores modelCode, so a cached code answers for any model; loadUser is
		// the only caller and always passes abcbe002.
		FGRecord record = recordsByCode.get(recordCode);
		if (record != null) {
			return record;
		}
		MetaAccessor accessor = MetaCache.getDefaultInstance();
		RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory(modelCode);
		queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual(programIdName, AppIds.moduleId)
				.addEqual(accessor.getModelCode(modelCode), recordCode);

		// The query only checks that the code exists within the module; the record itself is then
		// fetched by code, so a code outside the module yields null.
		final String uniqueCode = queryFactory.queryUniqueCode();
		if (uniqueCode == null) {
			return null;
		}
		record = CarbonPanel.getRecordDiscover(modelCode).getRecord(recordCode);
		if (record != null) {
			recordsByCode.put(recordCode, record);
			// Indexed by abcb006, the same value findUserCode matches user names against.
			recordsByUserName.put(record.getString("abcb006"), record);
		}
		return record;
	}

	/**
	 * Always returns true. usersByRole still lists the user under its old roles, so a later role
	 * eviction may call this again for the user and find nothing left to remove.
	 */
	protected final synchronized boolean evictUser(String code) {
		FGRecord record = recordsByCode.remove(code);
		if (record != null) {
			recordsByUserName.remove(record.getString("abcb006"));
		}
		rolesByUser.remove(code);
		return true;
	}

	protected final synchronized boolean evictRoleUsers(String roleCode) {
		usersByName.remove(roleCode);
		// Removing the reverse entry yields the users to evict; evictUser takes the same monitor,
		// which the current thread can re-enter.
		Collection<String> roleUsers = usersByRole.remove(roleCode);
		authsByRole.remove(roleCode);
		if (roleUsers != null) {
			roleUsers.forEach(userCode -> evictUser(userCode));
		}
		return true;
	}

	/**
	 * Adds auths for cached roles directly and gathers uncached roles into roleScope, then loads
	 * all of those in one getRelationCorrelation call. Each loaded role stores the union of its
	 * guest codes under firstRoleId and thirdRoleId; for example, roles A and B, with A cached as
	 * {x} and B loading {y, z}, give {x, y, z}.
	 */
	private synchronized Set<String> resolveAuths(Collection<String> roles) {
		Set<String> auths = new HashSet<>();
		Collection<String> roleScope = new HashSet<>();
		if (roles != null) {
			for (String role : roles) {
				Collection<String> roleAuths = authsByRole.get(role);
				if (roleAuths != null) {
					auths.addAll(roleAuths);
				} else {
					roleScope.add(role);
				}
			}
		}
		if (!roleScope.isEmpty()) {
			Map<String, FGRelationCorrelation> uroles = CarbonPanel.getRecordDiscover("abcbe003").getRelationCorrelation(roleScope);
			uroles.forEach((role, relation) -> {
				Set<String> userSet = new HashSet<>();
				final Collection<String> firstSet = relation.getGuestRecordCodes(AppIds.firstRoleId);
				if (firstSet != null) {
					userSet.addAll(firstSet);
				}
				final Collection<String> thirdSet = relation.getGuestRecordCodes(AppIds.thirdRoleId);
				if (thirdSet != null) {
					userSet.addAll(thirdSet);
				}
				authsByRole.put(role, userSet);
			});
		}
		// A role missing from the correlation map stays uncached and adds nothing, so it is
		// queried again on the next call.
		for (String role : roleScope) {
			Collection<String> roleAuths = authsByRole.get(role);
			if (roleAuths != null) {
				auths.addAll(roleAuths);
			}
		}
		return auths;
	}

	/**
	 * Returns null for a blank code or for a code with no record; password and resume are copied
	 * only when their attributes exist.
	 */
	private UserInfo buildUserInfo(String userCode) {
		if (StringHelper.isBlank(userCode)) {
			return null;
		}
		FGRecord userRecord = loadUser(userCode);
		if (userRecord == null) {
			return null;
		}

		final UserInfo user = new UserInfo(userCode);
		user.setUserName(userRecord.getString("abcb006"));
		final FGAttribute passwordAtt = userRecord.getAttribute("abcb047");
		if (passwordAtt != null) {
			user.setPassword(passwordAtt.getString());
		}
		final FGAttribute resumeAtt = userRecord.getAttribute("abcb615");
		if (resumeAtt != null) {
			user.setResume(resumeAtt.getString());
		}
		Collection<String> roles = loadRoles(userCode);

		user.setRoles(roles);
		// If getRoles returns null, resolveAuths finds no roles and returns an empty set.
		user.setAuths(resolveAuths(user.getRoles()));
		return user;
	}

	private synchronized String findUserCode(String userName) {
		if (StringHelper.isBlank(userName)) {
			return null;
		}
		// Answers from the name index when the user is cached; otherwise it queries abcbe002 by
		// abcb006 without caching the answer and returns what queryUniqueCode yields.
		if (recordsByUserName.containsKey(userName)) {
			return recordsByUserName.get(userName).getRecordCode();
		}
		RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory(new RecordContext("abcbe002"));
		queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("abcb006", userName);
		return queryFactory.queryUniqueCode();
	}

	@Override
	public final BaseUser authenticate(String userName, String password) {
		if (StringHelper.isBlank(userName) || StringHelper.isBlank(password)) {
			return null;
		}
		// An unknown name gives a null code, then a null user, which matchesPassword rejects, so
		// each failure returns null the same way as a wrong password.
		String userCode = findUserCode(userName);
		final UserInfo user = buildUserInfo(userCode);
		if (matchesPassword(userName, password, user)) {
			return user;
		} else {
			return null;
		}
	}

	public final UserInfo getUserInfoByName(String userName) {
		if (StringHelper.isBlank(userName)) {
			return null;
		}
		String userCode = findUserCode(userName);
		return buildUserInfo(userCode);
	}

	public final UserInfo getUserInfoByCode(String userCode) {
		if (StringHelper.isBlank(userCode)) {
			return null;
		}
		return buildUserInfo(userCode);
	}

	private static boolean matchesPassword(String userName, String password, UserInfo user) {
		// The stored user name must also equal the given one exactly, case included, before
		// PasswordUtil compares the password with the stored value.
		if (user != null && userName.equals(user.getUserName())) {
			return PasswordUtil.matches(password, user.getPassword());
		}
		return false;
	}

	private boolean hasAdmin() {
		try {
			String userCode = findUserCode("admin");
			final UserInfo user = buildUserInfo(userCode);
			if (user == null) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
