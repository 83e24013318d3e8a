/*
 * Looks up byte content either through the shared BytesInfoCache or in the current
 * AuthorityManager's service, where putBytesInfo stores it under its code and getBytesInfo
 * rebuilds the VO from the stored bean.
 */
package com.renvavex.hydrocarbon.web.bytesinfo;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.hydrocarbon.bond.sheetcopy.BytesInfoCache;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;

public final class BytesInfoUtils {

	public static BytesInfoVO findBytesInfo(String modelCode,String code,String name) {
		return BytesInfoCache.getInstance().loadBytesInfo(modelCode, code, name);
	}
	
	public static BytesInfoVO getBytesInfo(String code) {
		BytesInfoBean bean = AuthorityManager.getCurrent().getAuthorityService().getObject(code, BytesInfoBean.class);
		if(bean!=null) {
			return bean.toBytesInfoVO();
		}
		// Nothing is stored under this code.
		return null;
	}
	
	public static void putBytesInfo(BytesInfoVO bytesInfo) {
		AuthorityManager.getCurrent().getAuthorityService().storeObject(bytesInfo.getCode(), new BytesInfoBean(bytesInfo));
	}

}
