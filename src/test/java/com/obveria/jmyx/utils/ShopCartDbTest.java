/*
 * Exercises ShopCartDb on Robolectric's application context, opening a new handle before each test
 * and filling it with items from one helper.
 */
package com.obveria.jmyx.utils;

import static org.junit.Assert.assertEquals;

import com.obveria.jmyx.entity.PreferredRightListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local cart the cart screens rest on: add, query, change a count, delete. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartDbTest {

    private ShopCartDb db;

    @Before
    public void open() {
        db = new ShopCartDb(RuntimeEnvironment.getApplication());
        db.open();
    }

    /**
     * Builds a cart row with the given id, count and price; the name is derived from the id ("item
     * 7") so query results can be matched, and freight is fixed at 5.
     */
    private static PreferredRightListEntity item(String id, int num, double price) {
        PreferredRightListEntity e = new PreferredRightListEntity();
        e.setId(id);
        e.setZh_name("item " + id);
        e.setZh_price(price);
        e.setYunfei(5);
        e.setNum(num);
        return e;
    }

    @Test
    public void addingTheSameItemAddsToItsCount() {
        // Two adds of id 7 with counts 2 and 1 must merge into one row of count 3, so with id 9's
        // 4 the total is 7, queryAll holds two rows, and id 7's row comes first.
        db.plusNum(item("7", 2, 3.5));
        db.plusNum(item("7", 1, 3.5));
        db.plusNum(item("9", 4, 1.25));

        assertEquals(3, db.getCountById("7"));
        assertEquals(7, db.queryAllCount());
        List<PreferredRightListEntity> all = db.queryAll();
        assertEquals(2, all.size());
        assertEquals("item 7", all.get(0).getZh_name());
        assertEquals(3.5, all.get(0).getZh_price(), 0.001);
        assertEquals(3, all.get(0).getNum());
    }

    @Test
    public void updateSetsTheCountAndDeleteRemovesOnlyThatItem() {
        db.plusNum(item("7", 2, 3.5));
        db.plusNum(item("9", 4, 1.25));

        // plusNum_update replaces the count instead of adding to it: 2 becomes 5, not 7.
        db.plusNum_update(item("7", 5, 3.5));
        assertEquals(5, db.getCountById("7"));

        // After id 7 is deleted only id 9's count of 4 remains, and the deleted id reports 0, not
        // an error.
        db.deleteShopCart("7");
        assertEquals(0, db.getCountById("7"));
        assertEquals(4, db.queryAllCount());

        db.deleteAll();
        assertEquals(0, db.queryAll().size());
    }
}
