/*
 * Named, numbered entries for the clock choice list, with init() replacing the shared static list.
 */
package com.prisatec.password.lock.screen;

import java.util.ArrayList;
import java.util.List;

public class clock_type
{

    public String name;
    public int id;


    public static List<clock_type> list;


    /**
     * Builds size entries named with suffixes 1..size and ids 0..size-1, e.g. init("Clock ", 2)
     * gives "Clock 1"/0 and "Clock 2"/1.
     */
    public static void init(String name ,int size)
    {
        list = new ArrayList<>();

        for (int i = 0; i <size ; i++)
        {
            list.add(new clock_type(name+(i+1),i));
        }
    }

    public clock_type(String name, int id)
    {
        this.name = name;
        this.id = id;
    }


}
