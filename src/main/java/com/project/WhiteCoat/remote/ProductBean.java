package com.project.WhiteCoat.remote;

import java.io.Serializable;
import java.util.List;

/**
 * A marketplace product. Plain Gson model; the fields bind to keys of the same name. buyNum is
 * the quantity the member picked and is kept on the bean only.
 */
public class ProductBean implements Serializable {
    private String productId;
    private String productName;
    private String productBrand;
    private String productDescription;
    private String productPrice;
    private String productPriceCurrency;
    private String productCoverImage;
    private List<ProductImages> productImages;
    private int buyNum;

    /**
     * One image of the product's gallery.
     */
    public static class ProductImages implements Serializable {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductPriceCurrency() {
        return productPriceCurrency;
    }

    public String getProductCoverImage() {
        return productCoverImage;
    }

    public List<ProductImages> getProductImages() {
        return productImages;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
