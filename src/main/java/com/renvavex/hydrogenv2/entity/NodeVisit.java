package com.renvavex.hydrogenv2.entity;

/**
 * 流程节点动作跟踪信息表 entity类
 */
public final class NodeVisit {
}
