package fr.obbetec.mod.searchterm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A keyword cluster carries the unit that its first term's row gives. */
public class SearchTermClusterTest {

	@Test
	public void aClusterKeepsItsFirstTermsPriceAndStars() {
		SearchTermCluster prices = new SearchTermCluster(new SearchTerm("ABC912", "F|Tarifs", "Moins de 50 €"));
		assertEquals("912", prices.price);
		SearchTermCluster classes = new SearchTermCluster(new SearchTerm("ABD301", SearchTerm.CLASSKEY_FR, "3 étoiles"));
		assertEquals("3", classes.unitStar);
		assertEquals("Classement", classes.section);
	}
}
