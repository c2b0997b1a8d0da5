/*
 * Carries a set of plain string settings: a download link and a version string for each of two
 * platforms, an update marker kept as text, and an ApiBean holding 108 further named strings.
 * Every value is read and written only through a public getter and setter that move the field as
 * is, with no checks, trimming or conversion, so anything never set stays null. The outer object
 * reaches its ApiBean through the api field, which stays empty until setApi is called. The nested
 * class is static, so it can be built and filled on its own first.
 */
package com.obveria.jmyx.entity;

/**
 * No constructor is declared, so Java supplies a default no-argument one that leaves every field
 * null, and a caller fills the instance with setters afterwards. Nothing here synchronizes, so an
 * instance filled on one thread and read on another needs ordering supplied by the caller. The
 * class implements no interface.
 */
public class MianBean {
    /**
     * Fields are declared in ASCII order of their names (android_download, android_v, api,
     * ios_download, ios_v, is_update), and the accessors below follow that order. The two platform
     * pairs are separate fields, so setting one platform's link or version leaves the other's
     * untouched.
     */
    private String android_download;
    private String android_v;

    /**
     * Holds a reference, not a copy: setApi stores the object passed in, so setters called on that
     * ApiBean later are seen through getApi. While unset, getApi returns null, and a chained call
     * such as getApi().getYz_login() then throws NullPointerException.
     */
    private ApiBean api;
    private String ios_download;
    private String ios_v;
    /**
     * Kept as a String rather than a boolean, so callers decide what its text means. An absent
     * value is null, not false.
     */
    private String is_update;

    /**
     * Accessor names keep the field's underscore. JavaBeans introspection lowers only the first
     * letter after get, so getAndroid_download maps back to the property android_download,
     * matching the field exactly.
     */
    public String getAndroid_download() {
        return android_download;
    }

    /**
     * As in every setter here, the parameter has the same name as the field, so the this. prefix
     * is what makes the assignment reach the field. Without it, the parameter would be assigned to
     * itself and the field would stay null.
     */
    public void setAndroid_download(String android_download) {
        this.android_download = android_download;
    }

    /**
     * Returns the version text exactly as stored. Nothing parses it into numbers, so any
     * comparison between versions is left to the caller.
     */
    public String getAndroid_v() {
        return android_v;
    }

    public void setAndroid_v(String android_v) {
        this.android_v = android_v;
    }

    public ApiBean getApi() {
        return api;
    }

    /**
     * Stores the given reference as is, including null, which drops the link to any earlier
     * ApiBean.
     */
    public void setApi(ApiBean api) {
        this.api = api;
    }

    public String getIos_download() {
        return ios_download;
    }

    public void setIos_download(String ios_download) {
        this.ios_download = ios_download;
    }

    public String getIos_v() {
        return ios_v;
    }

    public void setIos_v(String ios_v) {
        this.ios_v = ios_v;
    }

    /**
     * Because the return type is String, introspection reads this through the ordinary get prefix
     * and reports the property is_update. The is-prefix form applies only to boolean getters.
     */
    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    /**
     * Static nested, so an instance holds no hidden reference to a MianBean and can be created as
     * new MianBean.ApiBean() before or without any outer object. All 108 fields are Strings with
     * null defaults, each with one plain getter/setter pair. Like the outer class, it uses the
     * default constructor and inherits equals and hashCode from Object, so two instances holding
     * the same values are still unequal unless they are the same object.
     */
    public static class ApiBean {
        /**
         * Fields run in ASCII order of their names, so the capitalized names Slyder, SlyderOne and
         * Success come before every lowercase one. Within a name, an uppercase letter or an
         * underscore sorts ahead of a lowercase letter, as in addUfeed, then add_integral, then
         * add_usergogogog. The accessors repeat the same order, so a new entry can be placed
         * beside its neighbours in both lists.
         */
        private String Slyder;
        private String SlyderOne;
        /**
         * Starts with a capital, like Slyder, so the field name and the bean property differ:
         * introspection turns getSuccess into the property success, while a tool reading fields
         * directly sees Success.
         */
        private String Success;
        private String ac_topcityname;
        private String ac_usermy_friend;
        private String addCity;
        private String addPingMoney;
        private String addTwoHandClass;
        private String addUfeed;
        private String add_integral;
        private String add_usergogogog;
        /**
         * balancePaid, balance_recharge and balance_recharge_pay are three independent fields, and
         * writing one never alters the others. The same holds for every group below whose names
         * share a prefix.
         */
        private String balancePaid;
        private String balance_recharge;
        private String balance_recharge_pay;
        private String cancelOrder;
        private String choice_pay;
        private String cityClass;
        private String delMarkeMoneyMy;
        private String evaluation_goods;
        private String evaluation_order_goods;
        private String feedback;
        private String inargelAddMoney;
        private String index_seckill;
        private String integraAdd;
        private String integrallit;
        private String lifeTime;
        /**
         * Its accessors are getMYMarketOrder and setMYMarketOrder. Because the part after get
         * begins with two capitals, introspection keeps it as MYMarketOrder instead of lowering
         * the first letter, so the property differs from the field mYMarketOrder in its first
         * character.
         */
        private String mYMarketOrder;
        private String markeMoneyMy;
        private String myAddMoney;
        private String myHandClass;
        private String myMoney;
        private String myMoneyList;
        private String myOrder;
        private String myRecharge;
        private String my_add_order;
        private String my_member;
        /**
         * my_palyggoadd and the next field, my_palyggooadd, differ by one letter but are separate
         * values with separate accessors. Code that sets one and reads the other gets null back.
         */
        private String my_palyggoadd;
        private String my_palyggooadd;
        /**
         * my_usergogogog and add_usergogogog above are likewise unrelated fields, each set only
         * through its own setter.
         */
        private String my_usergogogog;
        private String myfirst_problem;
        private String orderAddType;
        /**
         * orderTime, like lifeTime above and top_distance below, is stored as a String. Nothing in
         * this class parses it into a time or a number.
         */
        private String orderTime;
        private String passWord;
        private String pass_member;
        private String pass_member_pay;
        private String playImg;
        private String playPrint;
        private String problem;
        /**
         * scavenging_pay and scavenging_payment are distinct fields, and the shorter name is not
         * an alias of the longer one.
         */
        private String scavenging_pay;
        private String scavenging_payment;
        private String seckill_goods_list;
        private String seckill_list;
        private String seckill_order;
        /**
         * sendDel and send_code are separate fields; the capital D sorts ahead of the underscore,
         * which places sendDel first.
         */
        private String sendDel;
        private String send_code;
        private String shopAddClass;
        private String shopAddmoney;
        /**
         * shopAllMoney, shopAllMoneyAll and shopMoneyAll below are three separate strings, each
         * with its own getter and setter.
         */
        private String shopAllMoney;
        private String shopAllMoneyAll;
        private String shopJizhang;
        private String shopJizhangDesc;
        private String shopList;
        private String shopLogin;
        private String shopMoneyAll;
        private String shopMoneylist;
        private String shopOrder;
        private String shopOrderYes;
        private String shopPrint;
        /**
         * shopTel here and shop_tel further down are distinct fields, reached through getShopTel
         * and getShop_tel respectively. The ASCII ordering is what puts them apart in the list.
         */
        private String shopTel;
        private String shop_collection;
        private String shop_opens;
        /**
         * shop_tel, shop_telmarket, shop_telmoney, shop_telr and shop_tely are five independent
         * values, and shopping follows them only because the underscore sorts before p.
         */
        private String shop_tel;
        private String shop_telmarket;
        private String shop_telmoney;
        private String shop_telr;
        private String shop_tely;
        private String shopping;
        private String simDesc;
        private String simDesctitle;
        private String top_distance;
        private String top_imgtype;
        private String tuijian_list;
        private String twoHandClase;
        /**
         * twoHandClase and two_hand are separate from addTwoHandClass and myHandClass above;
         * nothing links their values.
         */
        private String two_hand;
        private String userMoneyAdd;
        private String user_address;
        private String user_collection;
        private String user_info;
        private String xujiayanzhengm;
        private String yz_MarketMoney;
        private String yz_MarketOrder;
        private String yz_MarketRight;
        private String yz_Market_like;
        /**
         * The yz_Market entries sort ahead of yz_edit_info because a capital M precedes every
         * lowercase letter in ASCII.
         */
        private String yz_Market_list;
        private String yz_edit_info;
        private String yz_edit_pass;
        private String yz_find_pass;
        private String yz_integral;
        private String yz_login;
        private String yz_play_list;
        private String yz_reg;
        private String yz_top_list;
        /**
         * yz_upload_pic and yz_upload_pics are separate fields that differ only by the trailing s.
         */
        private String yz_upload_pic;
        private String yz_upload_pics;
        private String zh_share;
        private String zh_shopOrder;
        private String zh_userOrder;
        /**
         * zh_user_enjoy comes after zh_userOrder because the capital O sorts before the
         * underscore.
         */
        private String zh_user_enjoy;

        /**
         * Like every getter here, returns the stored reference unchanged, which is null if the
         * setter was never called or was given null.
         */
        public String getSlyder() {
            return Slyder;
        }

        /**
         * The parameter keeps the field's capital S, so this.Slyder names the field and plain
         * Slyder names the parameter.
         */
        public void setSlyder(String Slyder) {
            this.Slyder = Slyder;
        }

        public String getSlyderOne() {
            return SlyderOne;
        }

        public void setSlyderOne(String SlyderOne) {
            this.SlyderOne = SlyderOne;
        }

        public String getSuccess() {
            return Success;
        }

        public void setSuccess(String Success) {
            this.Success = Success;
        }

        public String getAc_topcityname() {
            return ac_topcityname;
        }

        public void setAc_topcityname(String ac_topcityname) {
            this.ac_topcityname = ac_topcityname;
        }

        public String getAc_usermy_friend() {
            return ac_usermy_friend;
        }

        public void setAc_usermy_friend(String ac_usermy_friend) {
            this.ac_usermy_friend = ac_usermy_friend;
        }

        public String getAddCity() {
            return addCity;
        }

        public void setAddCity(String addCity) {
            this.addCity = addCity;
        }

        public String getAddPingMoney() {
            return addPingMoney;
        }

        public void setAddPingMoney(String addPingMoney) {
            this.addPingMoney = addPingMoney;
        }

        public String getAddTwoHandClass() {
            return addTwoHandClass;
        }

        public void setAddTwoHandClass(String addTwoHandClass) {
            this.addTwoHandClass = addTwoHandClass;
        }

        public String getAddUfeed() {
            return addUfeed;
        }

        public void setAddUfeed(String addUfeed) {
            this.addUfeed = addUfeed;
        }

        public String getAdd_integral() {
            return add_integral;
        }

        public void setAdd_integral(String add_integral) {
            this.add_integral = add_integral;
        }

        public String getAdd_usergogogog() {
            return add_usergogogog;
        }

        public void setAdd_usergogogog(String add_usergogogog) {
            this.add_usergogogog = add_usergogogog;
        }

        public String getBalancePaid() {
            return balancePaid;
        }

        public void setBalancePaid(String balancePaid) {
            this.balancePaid = balancePaid;
        }

        public String getBalance_recharge() {
            return balance_recharge;
        }

        public void setBalance_recharge(String balance_recharge) {
            this.balance_recharge = balance_recharge;
        }

        public String getBalance_recharge_pay() {
            return balance_recharge_pay;
        }

        public void setBalance_recharge_pay(String balance_recharge_pay) {
            this.balance_recharge_pay = balance_recharge_pay;
        }

        public String getCancelOrder() {
            return cancelOrder;
        }

        public void setCancelOrder(String cancelOrder) {
            this.cancelOrder = cancelOrder;
        }

        public String getChoice_pay() {
            return choice_pay;
        }

        public void setChoice_pay(String choice_pay) {
            this.choice_pay = choice_pay;
        }

        public String getCityClass() {
            return cityClass;
        }

        public void setCityClass(String cityClass) {
            this.cityClass = cityClass;
        }

        public String getDelMarkeMoneyMy() {
            return delMarkeMoneyMy;
        }

        public void setDelMarkeMoneyMy(String delMarkeMoneyMy) {
            this.delMarkeMoneyMy = delMarkeMoneyMy;
        }

        public String getEvaluation_goods() {
            return evaluation_goods;
        }

        public void setEvaluation_goods(String evaluation_goods) {
            this.evaluation_goods = evaluation_goods;
        }

        public String getEvaluation_order_goods() {
            return evaluation_order_goods;
        }

        public void setEvaluation_order_goods(String evaluation_order_goods) {
            this.evaluation_order_goods = evaluation_order_goods;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getInargelAddMoney() {
            return inargelAddMoney;
        }

        public void setInargelAddMoney(String inargelAddMoney) {
            this.inargelAddMoney = inargelAddMoney;
        }

        public String getIndex_seckill() {
            return index_seckill;
        }

        public void setIndex_seckill(String index_seckill) {
            this.index_seckill = index_seckill;
        }

        public String getIntegraAdd() {
            return integraAdd;
        }

        public void setIntegraAdd(String integraAdd) {
            this.integraAdd = integraAdd;
        }

        public String getIntegrallit() {
            return integrallit;
        }

        public void setIntegrallit(String integrallit) {
            this.integrallit = integrallit;
        }

        public String getLifeTime() {
            return lifeTime;
        }

        public void setLifeTime(String lifeTime) {
            this.lifeTime = lifeTime;
        }

        public String getMYMarketOrder() {
            return mYMarketOrder;
        }

        /**
         * Keep this name paired with getMYMarketOrder. Introspection matches a setter to a getter
         * through the shared MYMarketOrder part, so renaming only one of them splits the property
         * in two.
         */
        public void setMYMarketOrder(String mYMarketOrder) {
            this.mYMarketOrder = mYMarketOrder;
        }

        public String getMarkeMoneyMy() {
            return markeMoneyMy;
        }

        public void setMarkeMoneyMy(String markeMoneyMy) {
            this.markeMoneyMy = markeMoneyMy;
        }

        public String getMyAddMoney() {
            return myAddMoney;
        }

        public void setMyAddMoney(String myAddMoney) {
            this.myAddMoney = myAddMoney;
        }

        public String getMyHandClass() {
            return myHandClass;
        }

        public void setMyHandClass(String myHandClass) {
            this.myHandClass = myHandClass;
        }

        public String getMyMoney() {
            return myMoney;
        }

        public void setMyMoney(String myMoney) {
            this.myMoney = myMoney;
        }

        public String getMyMoneyList() {
            return myMoneyList;
        }

        public void setMyMoneyList(String myMoneyList) {
            this.myMoneyList = myMoneyList;
        }

        public String getMyOrder() {
            return myOrder;
        }

        public void setMyOrder(String myOrder) {
            this.myOrder = myOrder;
        }

        public String getMyRecharge() {
            return myRecharge;
        }

        public void setMyRecharge(String myRecharge) {
            this.myRecharge = myRecharge;
        }

        public String getMy_add_order() {
            return my_add_order;
        }

        public void setMy_add_order(String my_add_order) {
            this.my_add_order = my_add_order;
        }

        public String getMy_member() {
            return my_member;
        }

        public void setMy_member(String my_member) {
            this.my_member = my_member;
        }

        public String getMy_palyggoadd() {
            return my_palyggoadd;
        }

        public void setMy_palyggoadd(String my_palyggoadd) {
            this.my_palyggoadd = my_palyggoadd;
        }

        public String getMy_palyggooadd() {
            return my_palyggooadd;
        }

        public void setMy_palyggooadd(String my_palyggooadd) {
            this.my_palyggooadd = my_palyggooadd;
        }

        public String getMy_usergogogog() {
            return my_usergogogog;
        }

        public void setMy_usergogogog(String my_usergogogog) {
            this.my_usergogogog = my_usergogogog;
        }

        public String getMyfirst_problem() {
            return myfirst_problem;
        }

        public void setMyfirst_problem(String myfirst_problem) {
            this.myfirst_problem = myfirst_problem;
        }

        public String getOrderAddType() {
            return orderAddType;
        }

        public void setOrderAddType(String orderAddType) {
            this.orderAddType = orderAddType;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPassWord() {
            return passWord;
        }

        public void setPassWord(String passWord) {
            this.passWord = passWord;
        }

        public String getPass_member() {
            return pass_member;
        }

        public void setPass_member(String pass_member) {
            this.pass_member = pass_member;
        }

        public String getPass_member_pay() {
            return pass_member_pay;
        }

        public void setPass_member_pay(String pass_member_pay) {
            this.pass_member_pay = pass_member_pay;
        }

        public String getPlayImg() {
            return playImg;
        }

        public void setPlayImg(String playImg) {
            this.playImg = playImg;
        }

        public String getPlayPrint() {
            return playPrint;
        }

        public void setPlayPrint(String playPrint) {
            this.playPrint = playPrint;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getScavenging_pay() {
            return scavenging_pay;
        }

        public void setScavenging_pay(String scavenging_pay) {
            this.scavenging_pay = scavenging_pay;
        }

        public String getScavenging_payment() {
            return scavenging_payment;
        }

        public void setScavenging_payment(String scavenging_payment) {
            this.scavenging_payment = scavenging_payment;
        }

        public String getSeckill_goods_list() {
            return seckill_goods_list;
        }

        public void setSeckill_goods_list(String seckill_goods_list) {
            this.seckill_goods_list = seckill_goods_list;
        }

        public String getSeckill_list() {
            return seckill_list;
        }

        public void setSeckill_list(String seckill_list) {
            this.seckill_list = seckill_list;
        }

        public String getSeckill_order() {
            return seckill_order;
        }

        public void setSeckill_order(String seckill_order) {
            this.seckill_order = seckill_order;
        }

        public String getSendDel() {
            return sendDel;
        }

        public void setSendDel(String sendDel) {
            this.sendDel = sendDel;
        }

        public String getSend_code() {
            return send_code;
        }

        public void setSend_code(String send_code) {
            this.send_code = send_code;
        }

        public String getShopAddClass() {
            return shopAddClass;
        }

        public void setShopAddClass(String shopAddClass) {
            this.shopAddClass = shopAddClass;
        }

        public String getShopAddmoney() {
            return shopAddmoney;
        }

        public void setShopAddmoney(String shopAddmoney) {
            this.shopAddmoney = shopAddmoney;
        }

        public String getShopAllMoney() {
            return shopAllMoney;
        }

        public void setShopAllMoney(String shopAllMoney) {
            this.shopAllMoney = shopAllMoney;
        }

        public String getShopAllMoneyAll() {
            return shopAllMoneyAll;
        }

        public void setShopAllMoneyAll(String shopAllMoneyAll) {
            this.shopAllMoneyAll = shopAllMoneyAll;
        }

        public String getShopJizhang() {
            return shopJizhang;
        }

        public void setShopJizhang(String shopJizhang) {
            this.shopJizhang = shopJizhang;
        }

        public String getShopJizhangDesc() {
            return shopJizhangDesc;
        }

        public void setShopJizhangDesc(String shopJizhangDesc) {
            this.shopJizhangDesc = shopJizhangDesc;
        }

        public String getShopList() {
            return shopList;
        }

        public void setShopList(String shopList) {
            this.shopList = shopList;
        }

        public String getShopLogin() {
            return shopLogin;
        }

        public void setShopLogin(String shopLogin) {
            this.shopLogin = shopLogin;
        }

        public String getShopMoneyAll() {
            return shopMoneyAll;
        }

        public void setShopMoneyAll(String shopMoneyAll) {
            this.shopMoneyAll = shopMoneyAll;
        }

        public String getShopMoneylist() {
            return shopMoneylist;
        }

        public void setShopMoneylist(String shopMoneylist) {
            this.shopMoneylist = shopMoneylist;
        }

        public String getShopOrder() {
            return shopOrder;
        }

        public void setShopOrder(String shopOrder) {
            this.shopOrder = shopOrder;
        }

        public String getShopOrderYes() {
            return shopOrderYes;
        }

        public void setShopOrderYes(String shopOrderYes) {
            this.shopOrderYes = shopOrderYes;
        }

        public String getShopPrint() {
            return shopPrint;
        }

        public void setShopPrint(String shopPrint) {
            this.shopPrint = shopPrint;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getShop_collection() {
            return shop_collection;
        }

        public void setShop_collection(String shop_collection) {
            this.shop_collection = shop_collection;
        }

        public String getShop_opens() {
            return shop_opens;
        }

        public void setShop_opens(String shop_opens) {
            this.shop_opens = shop_opens;
        }

        /**
         * Reads shop_tel, not the shopTel field behind getShopTel; the two accessors look alike
         * but never share a value.
         */
        public String getShop_tel() {
            return shop_tel;
        }

        public void setShop_tel(String shop_tel) {
            this.shop_tel = shop_tel;
        }

        public String getShop_telmarket() {
            return shop_telmarket;
        }

        public void setShop_telmarket(String shop_telmarket) {
            this.shop_telmarket = shop_telmarket;
        }

        public String getShop_telmoney() {
            return shop_telmoney;
        }

        public void setShop_telmoney(String shop_telmoney) {
            this.shop_telmoney = shop_telmoney;
        }

        public String getShop_telr() {
            return shop_telr;
        }

        public void setShop_telr(String shop_telr) {
            this.shop_telr = shop_telr;
        }

        public String getShop_tely() {
            return shop_tely;
        }

        public void setShop_tely(String shop_tely) {
            this.shop_tely = shop_tely;
        }

        public String getShopping() {
            return shopping;
        }

        public void setShopping(String shopping) {
            this.shopping = shopping;
        }

        public String getSimDesc() {
            return simDesc;
        }

        public void setSimDesc(String simDesc) {
            this.simDesc = simDesc;
        }

        public String getSimDesctitle() {
            return simDesctitle;
        }

        public void setSimDesctitle(String simDesctitle) {
            this.simDesctitle = simDesctitle;
        }

        public String getTop_distance() {
            return top_distance;
        }

        public void setTop_distance(String top_distance) {
            this.top_distance = top_distance;
        }

        public String getTop_imgtype() {
            return top_imgtype;
        }

        public void setTop_imgtype(String top_imgtype) {
            this.top_imgtype = top_imgtype;
        }

        public String getTuijian_list() {
            return tuijian_list;
        }

        public void setTuijian_list(String tuijian_list) {
            this.tuijian_list = tuijian_list;
        }

        public String getTwoHandClase() {
            return twoHandClase;
        }

        public void setTwoHandClase(String twoHandClase) {
            this.twoHandClase = twoHandClase;
        }

        public String getTwo_hand() {
            return two_hand;
        }

        public void setTwo_hand(String two_hand) {
            this.two_hand = two_hand;
        }

        public String getUserMoneyAdd() {
            return userMoneyAdd;
        }

        public void setUserMoneyAdd(String userMoneyAdd) {
            this.userMoneyAdd = userMoneyAdd;
        }

        public String getUser_address() {
            return user_address;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        public String getUser_collection() {
            return user_collection;
        }

        public void setUser_collection(String user_collection) {
            this.user_collection = user_collection;
        }

        public String getUser_info() {
            return user_info;
        }

        public void setUser_info(String user_info) {
            this.user_info = user_info;
        }

        public String getXujiayanzhengm() {
            return xujiayanzhengm;
        }

        public void setXujiayanzhengm(String xujiayanzhengm) {
            this.xujiayanzhengm = xujiayanzhengm;
        }

        public String getYz_MarketMoney() {
            return yz_MarketMoney;
        }

        public void setYz_MarketMoney(String yz_MarketMoney) {
            this.yz_MarketMoney = yz_MarketMoney;
        }

        public String getYz_MarketOrder() {
            return yz_MarketOrder;
        }

        public void setYz_MarketOrder(String yz_MarketOrder) {
            this.yz_MarketOrder = yz_MarketOrder;
        }

        public String getYz_MarketRight() {
            return yz_MarketRight;
        }

        public void setYz_MarketRight(String yz_MarketRight) {
            this.yz_MarketRight = yz_MarketRight;
        }

        public String getYz_Market_like() {
            return yz_Market_like;
        }

        public void setYz_Market_like(String yz_Market_like) {
            this.yz_Market_like = yz_Market_like;
        }

        public String getYz_Market_list() {
            return yz_Market_list;
        }

        public void setYz_Market_list(String yz_Market_list) {
            this.yz_Market_list = yz_Market_list;
        }

        public String getYz_edit_info() {
            return yz_edit_info;
        }

        public void setYz_edit_info(String yz_edit_info) {
            this.yz_edit_info = yz_edit_info;
        }

        public String getYz_edit_pass() {
            return yz_edit_pass;
        }

        public void setYz_edit_pass(String yz_edit_pass) {
            this.yz_edit_pass = yz_edit_pass;
        }

        public String getYz_find_pass() {
            return yz_find_pass;
        }

        public void setYz_find_pass(String yz_find_pass) {
            this.yz_find_pass = yz_find_pass;
        }

        public String getYz_integral() {
            return yz_integral;
        }

        public void setYz_integral(String yz_integral) {
            this.yz_integral = yz_integral;
        }

        public String getYz_login() {
            return yz_login;
        }

        public void setYz_login(String yz_login) {
            this.yz_login = yz_login;
        }

        public String getYz_play_list() {
            return yz_play_list;
        }

        public void setYz_play_list(String yz_play_list) {
            this.yz_play_list = yz_play_list;
        }

        public String getYz_reg() {
            return yz_reg;
        }

        public void setYz_reg(String yz_reg) {
            this.yz_reg = yz_reg;
        }

        public String getYz_top_list() {
            return yz_top_list;
        }

        public void setYz_top_list(String yz_top_list) {
            this.yz_top_list = yz_top_list;
        }

        public String getYz_upload_pic() {
            return yz_upload_pic;
        }

        public void setYz_upload_pic(String yz_upload_pic) {
            this.yz_upload_pic = yz_upload_pic;
        }

        public String getYz_upload_pics() {
            return yz_upload_pics;
        }

        public void setYz_upload_pics(String yz_upload_pics) {
            this.yz_upload_pics = yz_upload_pics;
        }

        public String getZh_share() {
            return zh_share;
        }

        public void setZh_share(String zh_share) {
            this.zh_share = zh_share;
        }

        /**
         * zh_shopOrder is unrelated to shopOrder, which has its own getShopOrder and setShopOrder.
         */
        public String getZh_shopOrder() {
            return zh_shopOrder;
        }

        public void setZh_shopOrder(String zh_shopOrder) {
            this.zh_shopOrder = zh_shopOrder;
        }

        public String getZh_userOrder() {
            return zh_userOrder;
        }

        public void setZh_userOrder(String zh_userOrder) {
            this.zh_userOrder = zh_userOrder;
        }

        public String getZh_user_enjoy() {
            return zh_user_enjoy;
        }

        /**
         * This is the last setter. Setters return void, so filling an ApiBean takes one statement
         * per value and the calls cannot be chained.
         */
        public void setZh_user_enjoy(String zh_user_enjoy) {
            this.zh_user_enjoy = zh_user_enjoy;
        }
    }
}
