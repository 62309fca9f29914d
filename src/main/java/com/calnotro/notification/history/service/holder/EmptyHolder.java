/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.calnotro.notification.history.service.holder;

public class EmptyHolder {}
