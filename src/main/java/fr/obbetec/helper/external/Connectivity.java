package fr.obbetec.helper.external;

public class Connectivity {
}
