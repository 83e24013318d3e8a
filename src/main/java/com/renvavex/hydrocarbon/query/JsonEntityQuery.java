package com.renvavex.hydrocarbon.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A query whose results are read as JSON; KaruiServEntityQuery implements it.
 */
public interface JsonEntityQuery extends EntityQuery {

	/**
	 * 获取Json格式的 文本内容。 只负责 从 当前的 库里面获取Json形式的数据
	 */
	public abstract JSONArray toJsonArray(int i);

	/**
	 * 获取Json格式的 文本内容。 只负责 从 当前的 库里面获取Json形式的数据
	 */
	public abstract JSONObject toJsonObject();

}
