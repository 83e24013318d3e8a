package com.renvavex.hydrogenv2.entity;

/**
 * 流程路由 entity类
 */
public final class NodeRoute {
}
