/*
 * Type with no fields, used where a response carries no payload.
 */
package cn.midaria.model;

public class EmptyData{}
