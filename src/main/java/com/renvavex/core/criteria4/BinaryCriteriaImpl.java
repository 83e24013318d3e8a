/*
 * Holds a relation condition plus left and right root groups as a binary criterion whose operator
 * is always AND and which has no items of its own. Static helpers alongside it resolve function
 * groups by name for a record container. Each lookup tries the container's own function groups,
 * then registered or Spring beans named with the program code appended, then beans under the plain
 * name. Several helpers substitute a no-op or null implementation when nothing is found. The
 * validator, fuse-callback, remove and identity-query helpers return null instead.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.enun.LagicalOperator;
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
import com.renvavex.core.funcgroup.CriterionConverter;
import com.renvavex.core.funcgroup.FuncGroupRegistry;
import com.renvavex.core.funcgroup2.NoOpFetchGroup;
import com.renvavex.core.funcgroup2.NoOpImproveGroup;
import com.renvavex.core.funcgroup2.NoOpPlusConJunctionGroup;
import com.renvavex.core.result.funcgroup.support.RecordIdentityResolver;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

import java.util.Collection;

/**
 * 该条件由两个and条件加一个关系条件构成
 * @param <T>
 */
public class BinaryCriteriaImpl<T extends Object> implements BinaryCriteria<T> {

	/**
	 * Set only through the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private RelationCondition condition;
	private RootCompositeGroup<T> left;
	private RootCompositeGroup<T> right;

	@Override
	public final RootCompositeGroup<T> getLeft() {
		return left;
	}

	@Override
	public final RootCompositeGroup<T> getRight() {
		return right;
	}


	@Override
	public final void setLeft(RootCompositeGroup<T> left) {
		this.left = left;
	}

	@Override
	public final void setRight(RootCompositeGroup<T> right) {
		this.right = right;
	}
	
	/**
	 * 固定为and
	 */
	@Override
	public final LagicalOperator getOperator() {
		return LagicalOperator.AND;
	}

	/**
	 * 不直接持有条件项
	 * @return
	 */
	@Override
	public final Collection<T> getItems() {
		// Code that walks a criteria tree must expect null here rather than an empty collection.
		return null;
	}

	public BinaryCriteriaImpl() {};
	public BinaryCriteriaImpl(RelationCondition condition) {
		super();
		this.condition = condition;
	}

	@Override
	public final RelationCondition getCondition() {
		return condition;
	}
	
	
	/**
	 * 在记录容器的函数组容器中查找函数组
	 * @param rc
	 * @param funcName
	 * @param clazz
	 * @return
	 */
	public static <T> T lookupFG(final ProRecordContainer rc,String funcName, Class<T> clazz) {
		// Resolution runs first against the FunctionGroupContainer returned by copySelf and then
		// falls back to bean lookups.
		return lookupFGInContainer(rc.copySelf(), funcName, clazz);
	}
	
	/**
	 * 依次查找容器、带程序code后缀的bean和原名bean
	 */
	private static <T> T lookupFGInContainer(final FunctionGroupContainer fgc,String funcName, Class<T> clazz) {
		T funcGroup = fgc.getFG(funcName, clazz);
		// The program code is read on every call, even when the container already supplied the
		// group, so getProgramCode must return a non-null value here.
		Long programCode = MetadataFacade.getProgramCode();
		// With funcName "order" and program code 12, the suffixed name is "order12".
		String pcCoded = funcName+programCode.toString();
		if(funcGroup==null){
			funcGroup = lookupBean(pcCoded, clazz);
		}
		// The plain name is tried last, so a bean named with the program-code suffix takes
		// precedence over one under the shared name.
		if(funcGroup==null){
			funcGroup = lookupBean(funcName, clazz);
		}
		return funcGroup;
	}

	/**
	 * 查找已注册的函数组或spring容器中同类的bean
	 * @param ref
	 * @param clazz
	 * @return
	 */
	private static <T> T lookupBean(String ref, Class<T> clazz) {
		T bean = null;
		// The registry is consulted first, and Spring is asked for a bean under the same name only
		// if the registry gives null.
		if((bean = FuncGroupRegistry.getFunctionGroup(ref,clazz))==null){
			bean = SpringContextUtil.getBean(ref,clazz);
		}
		if(bean==null){
			// As a last resort the name gets "remoteservice" appended, for example
			// "order12remoteservice". A null result here passes straight back to the caller.
			bean = SpringContextUtil.getBean(ref+"remoteservice", clazz);
		}
		return bean;
	}
	
	public static LockFuncGroup getLockFuncGroup(ProRecordContainer rc,
			final String funcname) {
		LockFuncGroup funcGroup = lookupFG(rc,funcname, LockFuncGroup.class);
		if(funcGroup==null){
			// NoOpImproveGroup is the fallback for the lock group and for all three improvement
			// rounds, so it implements each of those types.
			funcGroup = new NoOpImproveGroup();
		}
		return funcGroup;
	}
	
	public static FirstRoundImproveFuncGroup getFirstRoundImproveFuncGroup(
			ProRecordContainer rc, String fgname) {
		FirstRoundImproveFuncGroup funcGroup = lookupFG(rc,fgname, FirstRoundImproveFuncGroup.class);
		if(funcGroup==null){
			funcGroup = new NoOpImproveGroup();
		}
		return funcGroup;
	}

	public static SecondRoundImproveFuncGroup getSecondRoundImproveFuncGroup(
			ProRecordContainer rc, String fgname) {
		SecondRoundImproveFuncGroup funcGroup = lookupFG(rc,fgname, SecondRoundImproveFuncGroup.class);
		if(funcGroup==null){
			funcGroup = new NoOpImproveGroup();
		}
		return funcGroup;
	}

	public static ThirdRoundImproveFuncGroup getThirdRoundImproveFuncGroup(
			ProRecordContainer rc, String fgname) {
		ThirdRoundImproveFuncGroup funcGroup = lookupFG(rc,fgname, ThirdRoundImproveFuncGroup.class);
		if(funcGroup==null){
			funcGroup = new NoOpImproveGroup();
		}
		return funcGroup;
	}
	
	/**
	 * 查找取数函数组
	 * @param rc
	 * @param funcName
	 * @return
	 */
	public static FetchFuncGroup getFetchFuncGroup(ProRecordContainer rc, String funcName) {
		FetchFuncGroup fetchGroup = lookupFG(rc,funcName, FetchFuncGroup.class);
		if(fetchGroup==null){
			// A missing fetch group is replaced by a NoOpFetchGroup, so this method never returns
			// null.
			fetchGroup = new NoOpFetchGroup();
		}
		return fetchGroup;
	}

	public static QueryConJunctionFuncGroup getQueryConJunctionFuncGroup(
			ProRecordContainer rc, String fgname) {
		QueryConJunctionFuncGroup conJunctionGroup = lookupFG(rc,fgname, QueryConJunctionFuncGroup.class);
		if(conJunctionGroup==null){
			// A missing conjunction group is replaced by NoOpPlusConJunctionGroup.
			conJunctionGroup = new NoOpPlusConJunctionGroup();
		}
		return conJunctionGroup;
	}

	public static ValidatorFuncGroup getValidatorFuncGroup(ProRecordContainer rc, String fgname) {

		// No fallback is applied here, so null is returned when no validator group is found.
		ValidatorFuncGroup validatorGroup = lookupFG(rc, 
				fgname,
				ValidatorFuncGroup.class);
		return validatorGroup;
	}

	public static FuseCallBackFuncGroup getFuseCallBackFuncGroup(ProRecordContainer rc) {
		// The container's model code serves as the function name.
		return lookupFG(rc,rc.getModelCode(), FuseCallBackFuncGroup.class);
	}

	public static RemoveFuncGroup getRemoveFuncGroup(ProRecordContainer rc) {
		// This follows the same resolution path as lookupFG, also keyed by the model code, and the
		// result may be null.
		return lookupFGInContainer(rc.copySelf(),rc.getModelCode(), RemoveFuncGroup.class);
	}

	public static IdentityQueryFuncGroup getIdentityQueryFuncGroup(ProRecordContainer rc, String fgname) {
		return lookupFG(rc, fgname, IdentityQueryFuncGroup.class);
	}

	public static CriterionConverter createCriteriaHandler(ProRecordContainer rc) {
		final CriterionConverter criteriaHandler = 
			new RecordIdentityResolver(rc);
		return criteriaHandler;
	}

	public static ServiceModelDataSource getServiceModelDataSource(
			ProRecordContainer rc, String fgname) {
		ServiceModelDataSource dataSource = lookupFG(rc,fgname, ServiceModelDataSource.class);
		if(dataSource==null){
			// A missing data source is replaced by NullServiceModelDataSource.
			dataSource = new NullServiceModelDataSource();
		}
		return dataSource;
	}
	
	
}
