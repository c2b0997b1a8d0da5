/*
 * Puts a catch-all entry with id "0" at the head of an area or category list, so menus show it
 * first.
 */
package com.obveria.jmyx.utils.utils;

import com.obveria.jmyx.entity.AreaListEntity;
import com.obveria.jmyx.entity.ClassEntity;

import java.util.List;

public class TabMenuUtil {

    /**
     * 为 区域 添加附近
     */
    public static List<AreaListEntity> getCateList(List<AreaListEntity> list) {
        // Changes the caller's list in place and returns it, so the list must be modifiable. Each
        // call adds another entry, and null comes back unchanged.
        if (list != null) {
            AreaListEntity areaListEntity = new AreaListEntity();
            areaListEntity.setId("0");
            areaListEntity.setName("附近");
            list.add(0, areaListEntity);
        }
        return list;
    }

    /**
     * 为分类添加全部分类
     */
    public static List<ClassEntity> getClassList(List<ClassEntity> allclass) {
        if (allclass != null) {
            ClassEntity classEntity = new ClassEntity();
            classEntity.setId("0");
            classEntity.setName("全部分类");
            allclass.add(0, classEntity);
        }
        return allclass;
    }
}
