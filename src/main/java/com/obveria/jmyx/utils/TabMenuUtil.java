/*
 * Inserts an entry with id "0" at the front of an area list or a class list so that menus show it
 * first. The list passed in is changed in place and returned, and a null list is returned as is.
 */
package com.obveria.jmyx.utils;

import com.obveria.jmyx.entity.AreaListEntity;
import com.obveria.jmyx.entity.ClassEntity;

import java.util.List;

public class TabMenuUtil {

    public static List<AreaListEntity> getCateList(List<AreaListEntity> entities){
        if(entities!=null){
            AreaListEntity entity = new AreaListEntity();
            entity.setId("0");
            entity.setName("附近");
            // The list must be mutable; add on an unmodifiable list throws.
            entities.add(0,entity);
        }
        return  entities;
    }
    public static List<ClassEntity> getClassList(List<ClassEntity> entities){
        if(entities!=null){
            ClassEntity entity = new ClassEntity();
            entity.setId("0");
            entity.setName("全部分类");
            entities.add(0,entity);
        }
        return  entities;
    }
}
