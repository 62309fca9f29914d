/*
 * Marker interface with no methods. JunkGroup and JunkEntry implement it, so either can be
 * referred to as a JunkNode.
 */
package com.calnotro.notification.history.service.model.base;

public interface JunkNode {
}
