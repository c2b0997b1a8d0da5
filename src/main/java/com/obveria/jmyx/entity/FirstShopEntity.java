/*
 * Declares no fields and no methods, so its instances carry no data.
 */
package com.obveria.jmyx.entity;

public class FirstShopEntity {
}
