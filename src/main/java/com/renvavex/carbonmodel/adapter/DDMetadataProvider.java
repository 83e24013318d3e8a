/*
 * Answers metadata requests with one fixed list of DDMetadata, returned only when the requested
 * code equals the code given at construction, and null for any other code.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.ddl.vo.DDMetadata;

import java.util.List;

/**
 * DDMetadata 元数据提供器
 */
public class DDMetadataProvider implements MetadataCreator<DDMetadata>{

	//------------------------------Constructors------------------------------
	public DDMetadataProvider(){}
	/**
	 * Needs a non-null code, since create calls equals on the stored code.
	 */
	public DDMetadataProvider(Long code, List<DDMetadata> metadataList){
		this.code = code;
		this.metadataList = metadataList;
	}
	
	//------------------------------Methods------------------------------
	@Override
	public List<DDMetadata> create(Long code){ return this.code.equals(code)?metadataList:null;}
	
	//------------------------------Fields------------------------------
	private Long code;
	private List<DDMetadata> metadataList;
	
	//------------------------------Messages------------------------------
	private static String providerCode = "hkua14276";
}
