/*
 * Caches built workflow graphs by configuration id for 24 hours after each write. On a miss,
 * getGraph loads the configuration, decodes its node data into NodeProperty objects keyed by id,
 * builds the graph with GraphBuilder and stores it; otherwise it returns the cached graph. The
 * other two methods read through getGraph.
 */
package com.renvavex.hydrocarbon.workflow.graph;

import com.alibaba.fastjson.JSONObject;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carbonmodel.adapter.WorkflowTemplate;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;
import com.renvavex.hydrocarbon.workflow.application.config.WorkflowConfigRegistry;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class GraphCache {
    /***
     * 缓存过期时间：24小时
     */
    private static Cache<Long, WorkflowTemplate> graphCache = Caffeine.newBuilder()
            .expireAfterWrite(24, TimeUnit.HOURS)
            .build();


    /**
     * Synchronized, so one caller at a time loads and builds a missing graph, and a second caller
     * waiting on the same id finds it cached. A missing configuration returns null and caches
     * nothing, so the next call tries the load again.
     */
    public static synchronized WorkflowTemplate getGraph(Long workflowConfigId) {
        if (workflowConfigId == null) {
            return null;
        }
        // 如果缓存中有数据，则直接返回
        WorkflowTemplate graph = graphCache.getIfPresent(workflowConfigId);

        if (graph == null) {
            // 如果缓存中没有数据，则加载流程配置
            WorkflowConfig config = WorkflowConfigRegistry.current().loadConfig(workflowConfigId);

            if (config != null) {
                final Map<String, NodeProperty> propsMap = new HashMap<>();
                final byte[] nodeData = config.getNodeData();

                // Without node data the map stays empty, and every element's property ends up
                // null.
                if (nodeData != null) {
                    String json = PayloadCodec.decodeToString(nodeData);
                    List<NodeProperty> props = JSONObject.parseArray(json, NodeProperty.class);
                    if (props != null) {
                        for (NodeProperty prop : props) {
                            // If two properties share an id, the later one in the array wins.
                            propsMap.put(prop.getId(), prop);
                        }
                    }
                }

                // 将数据转换为图形对象，并将其存储到缓存中
                graph = GraphBuilder.buildGraph(config.getMbsj模板数据(), propsMap);
                graphCache.put(workflowConfigId, graph);
            }
        }

        // 返回图形对象
        return graph;
    }

    public static NodeProperty getNodeProperty(Long workflowConfigId, String id) {
        WorkflowTemplate graph = getGraph(workflowConfigId);
        return graph == null ? null : graph.getNodeProperty(id);
    }

    public static LinkedNode getLinkedNode(Long workflowConfigId, String id) {
        WorkflowTemplate graph = getGraph(workflowConfigId);
        return graph == null ? null : graph.getStartNodes().get(id);
    }
}
