package fr.obbetec.mod.gpx;

public class TrkPt {
}
