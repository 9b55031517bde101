// Stand-in for the in-app billing client (a billing service): one bought item.
package com.melvinor.billing;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
