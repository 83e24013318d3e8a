/*
 * Holds one code and a fixed list of CCMetadata, and answers create requests with that list only
 * when the requested code equals the stored one, otherwise null.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.metadata.MetadataCreator;

import java.util.List;

/**
 * CCMetadata 元数据提供器
 */
public class CCMetadataProvider implements MetadataCreator<CCMetadata>{
	//------------------------------Constructors------------------------------
	public CCMetadataProvider(){}
	/**
	 * The list is stored by reference, so later changes by the caller show through create; code
	 * must be non-null, since create calls equals on it.
	 */
	public CCMetadataProvider(Long code, List<CCMetadata> metadataList){
		this.code = code;
		this.metadataList = metadataList;
	}
	
	//------------------------------Methods------------------------------
	@Override
	public List<CCMetadata> create(Long code){ return this.code.equals(code)?metadataList:null;}
	
	//------------------------------Fields------------------------------
	private Long code;
	private List<CCMetadata> metadataList;
	
	//------------------------------Messages------------------------------
	private static String providerCode01 = "hkua14257";
	private static String providerCode02 = "hkua14258";
	private static String providerCode03 = "hkua14259";
	private static String providerCode04 = "hkua14260";
	private static String providerCode05 = "hkua14363";
}
