/*
 * Holds one plan entry as seven food groups (cereal, milk, meat and egg, bean, vegetables, fruit,
 * oil), each with a Number and a Weight value, plus an enable flag. Jackson reads and writes all
 * of them through the @JsonProperty keys on the fields. Every field starts as null, so a key
 * missing from the JSON leaves its getter returning null rather than zero or false. PlanFoodVO
 * keeps six of these entries, one per meal slot, and this class has no logic beyond plain getters
 * and setters.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class PlanFoodDetailVO implements Serializable {
    /**
     * Each food group is a pair of keys named XNumber and XWeight, and Jackson matches key names
     * exactly, so the capitalised spellings must stay as written here for values to bind.
     */
    @JsonProperty("CerealNumber")
    private BigDecimal cerealNumber=null;
    @JsonProperty("CerealWeight")
    private BigDecimal cerealWeight=null;
    @JsonProperty("MilkNumber")
    private BigDecimal milkNumber=null;
    @JsonProperty("MilkWeight")
    private BigDecimal milkWeight=null;
    @JsonProperty("MeatEggNumber")
    private BigDecimal meatEggNumber=null;
    @JsonProperty("MeatEggWeight")
    private BigDecimal meatEggWeight=null;
    @JsonProperty("BeanNumber")
    private BigDecimal beanNumber=null;
    @JsonProperty("BeanWeight")
    private BigDecimal beanWeight=null;
    @JsonProperty("VegetablesNumber")
    private BigDecimal vegetablesNumber=null;
    @JsonProperty("VegetablesWeight")
    private BigDecimal vegetablesWeight=null;
    @JsonProperty("FruitNumber")
    private BigDecimal fruitNumber=null;
    @JsonProperty("FruitWeight")
    private BigDecimal fruitWeight=null;
    @JsonProperty("OilNumber")
    private BigDecimal oilNumber=null;
    @JsonProperty("OilWeight")
    private BigDecimal oilWeight=null;
    /**
     * EnableFlg is a Boolean wrapper, not a primitive, so it stays null when the key is absent; a
     * caller that unboxes it into a boolean then throws NullPointerException.
     */
    @JsonProperty("EnableFlg")
    private Boolean enableFlg=null;
    /**
     * Getters return the stored BigDecimal without conversion, so every decimal digit Jackson
     * parsed is kept; for example, 150.5 stays 150.5 with no float rounding.
     */
    public BigDecimal getCerealNumber() {
        return cerealNumber;
    }

    /**
     * Setters accept null, which puts a value back into the same state as an absent key.
     */
    public void setCerealNumber(BigDecimal cerealNumber) {
        this.cerealNumber = cerealNumber;
    }

    public BigDecimal getCerealWeight() {
        return cerealWeight;
    }

    public void setCerealWeight(BigDecimal cerealWeight) {
        this.cerealWeight = cerealWeight;
    }

    public BigDecimal getMilkNumber() {
        return milkNumber;
    }

    public void setMilkNumber(BigDecimal milkNumber) {
        this.milkNumber = milkNumber;
    }

    public BigDecimal getMilkWeight() {
        return milkWeight;
    }

    public void setMilkWeight(BigDecimal milkWeight) {
        this.milkWeight = milkWeight;
    }

    public BigDecimal getMeatEggNumber() {
        return meatEggNumber;
    }

    public void setMeatEggNumber(BigDecimal meatEggNumber) {
        this.meatEggNumber = meatEggNumber;
    }

    public BigDecimal getMeatEggWeight() {
        return meatEggWeight;
    }

    public void setMeatEggWeight(BigDecimal meatEggWeight) {
        this.meatEggWeight = meatEggWeight;
    }

    public BigDecimal getBeanNumber() {
        return beanNumber;
    }

    public void setBeanNumber(BigDecimal beanNumber) {
        this.beanNumber = beanNumber;
    }

    public BigDecimal getBeanWeight() {
        return beanWeight;
    }

    public void setBeanWeight(BigDecimal beanWeight) {
        this.beanWeight = beanWeight;
    }

    public BigDecimal getVegetablesNumber() {
        return vegetablesNumber;
    }

    public void setVegetablesNumber(BigDecimal vegetablesNumber) {
        this.vegetablesNumber = vegetablesNumber;
    }

    public BigDecimal getVegetablesWeight() {
        return vegetablesWeight;
    }

    public void setVegetablesWeight(BigDecimal vegetablesWeight) {
        this.vegetablesWeight = vegetablesWeight;
    }

    public BigDecimal getFruitNumber() {
        return fruitNumber;
    }

    public void setFruitNumber(BigDecimal fruitNumber) {
        this.fruitNumber = fruitNumber;
    }

    public BigDecimal getFruitWeight() {
        return fruitWeight;
    }

    public void setFruitWeight(BigDecimal fruitWeight) {
        this.fruitWeight = fruitWeight;
    }

    public BigDecimal getOilNumber() {
        return oilNumber;
    }

    public void setOilNumber(BigDecimal oilNumber) {
        this.oilNumber = oilNumber;
    }

    public BigDecimal getOilWeight() {
        return oilWeight;
    }

    public void setOilWeight(BigDecimal oilWeight) {
        this.oilWeight = oilWeight;
    }

    /**
     * Returns the wrapper, which can be true, false or null; callers that need a plain yes or no
     * must decide what null means.
     */
    public Boolean getEnableFlg() {
        return enableFlg;
    }

    public void setEnableFlg(Boolean enableFlg) {
        this.enableFlg = enableFlg;
    }
}
