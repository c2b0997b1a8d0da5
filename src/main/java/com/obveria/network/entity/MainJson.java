/*
 * Holds a set of plain string values and one nested group of further strings, with no logic beyond
 * storing and returning them. MainJson carries a few top-level strings and a reference to an
 * ApiBean, which carries a long list of independent string fields. Values go in only through the
 * setters, or through anything that writes the fields directly, and come out through the matching
 * getters. Nothing is computed, checked or converted along the way. No constructors are declared,
 * so a new instance of either class starts with every field null until something sets it.
 */
package com.obveria.network.entity;

/**
 * Mutable and unsynchronized. Each setter overwrites the one stored reference and the last write
 * wins. No field depends on another, so fields can be filled in any order, and a partly filled
 * instance is still a valid object.
 */
public class MainJson {

    /**
     * Like every field in both classes, this stays null until set. The setters accept null and
     * empty strings without complaint, so code that reads these values has to handle both.
     */
    private String android_download;
    /**
     * Version values are kept as text, not numbers. Any ordering done on them is a string ordering
     * unless the caller parses them first: for example, "10".compareTo("9") is negative because
     * '1' sorts before '9', so "10" would rank below "9".
     */
    private String android_v;
    /**
     * The only non-string member and the only link between the two classes. It is null on a fresh
     * MainJson, so a chained call such as getApi().getShopList() throws NullPointerException
     * unless setApi was first given a non-null ApiBean.
     */
    private ApiBean api;
    private String ios_download;
    private String ios_v;
    /**
     * Held as a String rather than a boolean, so any decision based on it means comparing text. To
     * this class, null, "", "0" and "1" are just different strings with no built-in meaning.
     */
    private String is_update;

    public String getAndroid_download() {
        // Returns whatever was last stored, or null if the setter was never called. Every getter
        // in both classes behaves this way.
        return android_download;
    }

    public void setAndroid_download(String android_download) {
        // Stores the argument as is, null included. The parameter has the same name as the field,
        // so the this qualifier is what makes the assignment reach the field; without it the line
        // would assign the parameter to itself and the field would stay null. Every setter in both
        // classes relies on the same pattern.
        this.android_download = android_download;
    }

    public String getAndroid_v() {
        return android_v;
    }

    public void setAndroid_v(String android_v) {
        this.android_v = android_v;
    }

    /**
     * Returns the stored ApiBean itself rather than a copy, so calling setters on the result
     * changes what this MainJson holds.
     */
    public ApiBean getApi() {
        return api;
    }

    /**
     * Keeps the caller's reference, so this MainJson and the caller share one ApiBean. Later
     * changes made through either reference show up through getApi.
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

    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    /**
     * Static nested, so an ApiBean can be created and filled without any enclosing MainJson
     * instance and attached later through setApi. Its fields are separate strings with no shared
     * state, no defaults and no required order of setting.
     */
    public static class ApiBean {

        /**
         * The field name starts with a capital letter, while its accessors are getSlyder and
         * setSlyder; the same holds for SlyderOne below. Code that binds by exact field name sees
         * the capitalized spelling, and code that goes through the accessors sees the accessor
         * names, so renaming one side alone changes what the other kind of code finds.
         */
        private String Slyder;
        private String SlyderOne;
        private String ac_topcityname;
        private String ac_usermy_friend;
        private String addCity;
        private String addPingMoney;
        private String addTwoHandClass;
        private String addUfeed;
        private String add_integral;
        private String add_usergogogog;
        /**
         * balancePaid, balance_recharge and balance_recharge_pay are three unrelated fields with
         * their own accessors. Setting any one of them leaves the other two untouched.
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
         * The field begins with a lowercase m followed by an uppercase Y, while its accessors are
         * getMYMarketOrder and setMYMarketOrder. Keep both spellings exactly as they are when
         * editing, since a rename of either one alone changes the name that field-based or
         * accessor-based code looks up.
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
        /**
         * my_palyggoadd and my_palyggooadd differ by a single letter but are two separate fields,
         * each with its own getter and setter. Writing one never affects the other, so a typo in a
         * call site silently reads or writes the wrong value.
         */
        private String my_palyggoadd;
        private String my_palyggooadd;
        /**
         * my_usergogogog and add_usergogogog above share a suffix but are independent fields with
         * no link between them.
         */
        private String my_usergogogog;
        private String myfirst_problem;
        private String orderAddType;
        private String orderTime;
        private String passWord;
        private String playImg;
        private String playPrint;
        private String problem;
        /**
         * scavenging_pay and scavenging_payment are distinct fields. One is not derived from or
         * kept in step with the other.
         */
        private String scavenging_pay;
        private String scavenging_payment;
        /**
         * seckill_goods_list, seckill_list, seckill_order and index_seckill are four independent
         * strings; nothing here ties their values together.
         */
        private String seckill_goods_list;
        private String seckill_list;
        private String seckill_order;
        private String sendDel;
        private String send_code;
        private String shopAddClass;
        private String shopAddmoney;
        /**
         * shopAllMoney, shopAllMoneyAll and shopMoneyAll are three separate fields whose names
         * overlap. None is computed from the others, so each has to be set on its own.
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
         * shopTel and shop_tel are two different fields that differ only in spelling style, each
         * with its own accessors (getShopTel versus getShop_tel). Setting one leaves the other
         * null or at its old value.
         */
        private String shopTel;
        private String shop_collection;
        private String shop_tel;
        /**
         * shop_telmarket, shop_telmoney, shop_telr and shop_tely are further separate fields next
         * to shop_tel, each stored and returned on its own.
         */
        private String shop_telmarket;
        private String shop_telmoney;
        private String shop_telr;
        private String shop_tely;
        private String simDesc;
        private String simDesctitle;
        private String top_distance;
        private String top_imgtype;
        /**
         * twoHandClase, two_hand, addTwoHandClass and myHandClass are all independent strings, and
         * the accessor names keep each field's spelling as it stands.
         */
        private String twoHandClase;
        private String two_hand;
        private String userMoneyAdd;
        private String user_address;
        private String user_collection;
        /**
         * The yz_ fields mix capitalized and lowercase words after the prefix, as in
         * yz_MarketMoney next to yz_edit_info. Their accessor names copy that mix, so calls must
         * match the exact spelling.
         */
        private String yz_MarketMoney;
        private String yz_MarketOrder;
        private String yz_MarketRight;
        private String yz_Market_like;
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
         * yz_upload_pic and yz_upload_pics differ only by the trailing s and are two separate
         * fields.
         */
        private String yz_upload_pic;
        private String yz_upload_pics;
        private String zh_share;
        private String zh_shopOrder;
        private String zh_userOrder;
        private String zh_user_enjoy;

        public String getSlyder() {
            return Slyder;
        }

        /**
         * The parameter is capitalized to match the field, and this qualifies the field, so the
         * assignment stores the argument rather than reassigning the parameter.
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

        /**
         * The accessor pair spells the name MYMarketOrder while the field is mYMarketOrder. Both
         * accessors read and write that one field.
         */
        public String getMYMarketOrder() {
            return mYMarketOrder;
        }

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

        /**
         * Reads my_palyggoadd, the shorter of the two near-identical names. The next getter,
         * getMy_palyggooadd, reads the other field.
         */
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

        /**
         * Returns scavenging_pay only. getScavenging_payment below returns a different field.
         */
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

        /**
         * Returns shopTel; getShop_tel below returns the separate shop_tel field, and the two can
         * hold different values at the same time.
         */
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

        /**
         * Returns shop_tel, which is independent of shopTel above.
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

        /**
         * Returns yz_upload_pics, not yz_upload_pic. These two getters differ only by the trailing
         * s.
         */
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
         * Like every setter in the nested class, this stores the given value as is and has no side
         * effects on other fields or on any MainJson that holds this ApiBean.
         */
        public void setZh_user_enjoy(String zh_user_enjoy) {
            this.zh_user_enjoy = zh_user_enjoy;
        }
    }
}
