/*
 * Stand-in for the Play in-app billing helper's SKU details.
 */
package com.pelneria.dynamicpath.main_f.service;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
