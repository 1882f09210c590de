package org.cyrator.gameofcastles;

import org.junit.Assert;
import org.junit.Test;

/**
 * This test always fails until a real test is written.
 */
public class CastlesTest {

	@Test
	public void test() {
		Assert.fail("Not yet implemented");
	}

}
