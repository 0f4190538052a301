/*
 * Holds six public string fields describing a group, with no behavior.
 */
package fr.obbetec.mod.database;

public class NdbGroup {
    public String uid;
    public String title;
    public String image;
    public String marker;
    public String color;
    public String sort;
}
