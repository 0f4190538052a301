package fr.obbetec.mod.points;

public class PointObj {
}
