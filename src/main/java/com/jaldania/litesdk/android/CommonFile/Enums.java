/*
 * Collects nested enums that name fixed choices used across the app, from view layouts and test
 * results to pregnancy stages, risk levels, diet habits, temperature findings and pay kinds. Each
 * is a plain list of constants except KindEnmu, which carries an explicit int index alongside its
 * ordinal.
 */
package com.jaldania.litesdk.android.CommonFile;

public class Enums
{
    /** 获取种类 */
    public enum GetKings {
        我的,
        详细
    }

    /**
     * Has the same first five constants as the top-level Constrants.ViewType, which adds
     * GroupHeader; the two are separate types and cannot be used in place of each other.
     */
    public enum ViewType{
        SingleLeft,
        None,
        SingleRight,
        SingleDown,
        MultiDown
    }
    /** 详解指标 */
    public enum IndexOk{
        未测过,
        合格,
        不合格
    }
    /** 查看全部之前方法弹出框 */
    public enum PayDialog{
        无挂号单非会员,
        有挂号单非会员,
        会员未过期,
        会员已过期
    }
    /** 孕期 */
    public enum Classification {
        备孕,
        早孕,
        中孕,
        晚孕,
        孕检助手,
        顺产,
        剖腹产,
        顺转剖,
        新生儿
    }
    /** 分类 */
    public enum KindEnmu {
        /**
         * Each index equals the constant's declared position, so TypeBabyNum is 0 and
         * TypeDeliveryFlg is 17; inserting a constant mid-list would shift the ordinals but not
         * these stored indices.
         */
        TypeBabyNum(0),
        TypeBlood(1),
        TypeEthnic(2),
        TypeIndustry(3),
        TypeJob(4),
        TypeStatus(5),
        TypeUserKind(6),
        TypeWeightCheck(7),
        TypeFoodTime(8),
        TypePreference1(9),
        TypePreference2(10),
        TypePreference3(11),
        TypeSeason(12),
        TypeDeliveryMode(13),
        TypeOperativeIndication(14),
        TypeMaternalComplications(15),
        TypeBabyComplications(16),
        TypeDeliveryFlg(17);

        /**
         * Not final: enum constants are process-wide singletons, so setIndex changes the value
         * every caller sees until the process restarts.
         */
        private int index;

        private KindEnmu(int index){
            this.index = index;
        }

        public int getIndex(){
            return index;
        }

        public void setIndex(int index){
            this.index = index;
        }
    }

    /** 社区是否能回复与发帖 */
    public enum IsFlg {
        直接进,
        交钱,
        不能进
    }

    /** 社区返回事件 */
    public enum BBSReturnKinds {
        帖子,
        回复
    }

    /** 高危因素 */
    public enum HighRisk {
        极高危,
        高危,
        一般高危,
        潜在高危,
        危险,
        待复查,
        合格,
        不合格
    }
    /** 血糖是否正常 */
    public enum BloodSugarKind {
        血糖正常,
        血糖不正常,
        未完全记录,
        从未记录
    }
    /** 体重是否正常 */
    public enum  WeightKind {
        从未记录,
        已做营养门诊,
        偏重,
        合格,
        偏轻
    }
    /** 是否做过营养门诊 */
    public enum ClinicKind {
        /**
         * Same order as WeightKind apart from the second constant, so 偏重, 合格 and 偏轻 have ordinals
         * 2, 3 and 4 in both enums.
         */
        从未记录,
        已做体重评估,
        偏重,
        合格,
        偏轻
    }
    /** 是否要剖腹产 */
    public enum ChildbirthKinds {
        必须剖腹产,
        建议剖腹产,
        可以考虑剖腹产,
        可以试产
    }
    /** BMI提示内容 */
    public enum BMIKinds {
        正常,
        BMI,
        单胎,
        双胎
    }
    /** 妊娠糖尿病判断 */
    public enum GDM {
        正常,
        GDM,
        疑似
    }
    /** 饮食习惯三 */
    public enum  Preference3 {
        HasAllAdd,
        NoBreakfastAdd,
        NoLunchAdd,
        NoSupperAdd,
        NoAdd
    }
    /** 饮食习惯二 */
    public enum Preference2 {
        AllAvg,
        CerealMore,
        CerealLess,
        MeatEggMore,
        VegetablesMore
    }
    /** 饮食习惯 */
    public enum Preference1 {
        MealsAvg,
        BreakfastMore,
        LunchMore,
        SupperMore,
        SupperLess
    }
    /** 运动量 */
    public enum Industry {
        Lightly,
        Medium,
        Heavy
    }
    /** 月经标记 */
    public enum MensesTagging {
        无月经,
        月经见血日,
        经量多,
        经量少
    }
    /** 基础体温判断结果 */
    public enum  BoolValue {
        偏高,
        正常,
        偏低,
        无效
    }
    /** 报告结果提示文字 */
    public enum ReportName {
        正常基础体温,
        无排卵型,
        黄体功能不良,
        黄体萎缩不全,
        其他类型
    }
    /** 孕检助手生娃方式 */
    public enum BabyBirths
    {
        单胎,
        双胎双绒双羊,
        双胎单绒双羊,
        双胎单绒单羊,
        双胎不明
    }
    /**扣分种类 点卷 月卡**/
    public enum PayKind
    {
        点卷,
        月卡
    }
}
