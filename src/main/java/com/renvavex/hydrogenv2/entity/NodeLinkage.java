package com.renvavex.hydrogenv2.entity;

/**
 * 节点连接线 entity类
 */
public final class NodeLinkage {
}
