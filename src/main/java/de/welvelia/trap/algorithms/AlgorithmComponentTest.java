/*
 * Checks the AlgorithmComponent singleton's catalogue. Every ALGORITHMTYPE must have at least one
 * algorithm, each indexed algorithm must report the type it was listed under, and list sizes must
 * agree with the counts.
 */
package de.welvelia.trap.algorithms;

import de.welvelia.trap.algorithms.interfaces.IAlgorithm;

import java.util.List;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class AlgorithmComponentTest {
	AlgorithmComponent component;

	@Before
	public void setUp() throws Exception {
		this.component = AlgorithmComponent.getInstance();
	}

	@Test
	public void testGetAlgorithm() {
		for (AlgorithmConstants.ALGORITHMTYPE type : AlgorithmConstants.ALGORITHMTYPE.values()) {
			Assert.assertTrue(type.toString(),this.component.getNumberOf(type) > 0);
			// Indexes run from 0 to getNumberOf(type) - 1, so getAlgorithm is expected to accept
			// exactly that range.
			for (int i = 0 ; i < this.component.getNumberOf(type); i++){
				Assert.assertEquals(type.toString(),type,this.component.getAlgorithm(type,i).getAlgorithmType());
			}
		}
	}

	@Test
	public void testGetAvailableAlgorithm() {
		// Expects exactly one available entry per enum constant.
		Assert.assertEquals(AlgorithmConstants.ALGORITHMTYPE.values().length,this.component.getAvailableAlgorithm().size());
	}

	@Test
	public void testGetListOf() {
		for (AlgorithmConstants.ALGORITHMTYPE type : AlgorithmConstants.ALGORITHMTYPE.values()) {
			List<IAlgorithm> list = this.component.getListOf(type);
			Assert.assertNotNull(type.toString(),list);
			Assert.assertTrue(type.toString(), list.size() > 0);
			// getListOf and getNumberOf must describe the same collection.
			Assert.assertEquals(this.component.getNumberOf(type),list.size());
		}
	}

}
