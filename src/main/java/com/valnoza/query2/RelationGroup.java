/*
 * Carries a group code, its related ids, an exclusive flag and left and right value collections,
 * all set at construction. Getters return unmodifiable views of the stored collections, which are
 * kept as given rather than copied, so later changes the caller makes still show through. A null
 * collection is returned as null.
 */
package com.valnoza.query2;

import java.util.Collection;
import java.util.Collections;

public class RelationGroup {
	
	private String code;
	/**
	 * 分组相关id
	 */
	private Collection<Long> ids;

	/**
	 * Defaults to false, which the no-argument constructor keeps.
	 */
	private boolean exclusive=false;
	
	private Collection<String> leftValues;
	
	private Collection<String> rightValues;
/**
 *
 * @param 
 * @return		Collection<String>
 */
public Collection<String> getLeftValues(){
	if(this.leftValues==null){
		return null;
	}else{
		return Collections.unmodifiableCollection(leftValues);
	}
}
/**
 *
 * @param 
 * @return		Collection<String>
 */
public Collection<String> getRightValues(){
	if(this.rightValues==null){
		return null;
	}else{
		return Collections.unmodifiableCollection(rightValues);
	}
}
/**
	 *
	 * @param set by code
	 * @return		void
	 */
	private void setCode(String code) {
		this.code = code;
	}
/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getCode() {
		return code;
	}
/**
 *
 * @param 
 * @return		Collection<Long>
 */
	public Collection<Long> getIds() {
		if(ids==null){
			return null;
		}else{
			return Collections.unmodifiableCollection(ids);
		}
		
	}
	
/**
 *
 * @param id
 * @return		void
 */
	private void removeId(String id) {
		if(id==null){
			return;
		}
		ids.remove(id);
	}
	
	/**
	 * 				
	 * @param 
	 * @return		boolean
	 */
	public boolean hasIds() {
		// Requires ids to be non-null, which the no-argument constructor does not provide. Returns
		// true once at least one id is present.
		if(this.ids.size()>0){
			return true;
		}else{
			return false;
		}
	}
/**
*
* @param constructor
* @return		
*/
	public RelationGroup(String code, Collection<Long> ids, boolean exclusive,
			Collection<String> leftValues, Collection<String> rightValues) {
		super();
		this.code = code;
		this.ids = ids;
		this.exclusive = exclusive;
		this.leftValues = leftValues;
		this.rightValues = rightValues;
	}

/**
*
* @param 
* @return		boolean
*/
	public boolean isExclusive() {
		return exclusive;
	}

	/**
	 *构造函数
	 */
	public RelationGroup() {
		
	}

}
