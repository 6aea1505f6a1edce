/*
 * Robolectric tests of DbAdapter on a database opened as "data" before each test and closed after.
 * They cover adding cities, replacing the position city, and setting and deleting the active city.
 * Cities come from Host.city, so ids and flags are set directly.
 */
package com.torroro.weathereasy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torroro.weathereasy.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	private DbAdapter db;

	@Before
	public void open() {
		db = new DbAdapter(RuntimeEnvironment.getApplication());
		db.open("data");
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void addCitySkipsAKnownId() {
		db.addCity(Host.city("1", "Berlin", "DE", "NO", "NO"));
		// A second add with id 1 is ignored, so the first name stays.
		db.addCity(Host.city("1", "Berlin again", "DE", "NO", "NO"));
		assertEquals(1, db.getCitys().size());
		assertEquals("Berlin", db.getCitys().get(0).name);
	}

	@Test
	public void aSavedPositionIsUpdatedInPlaceAndNoneAdded() {
		db.addCity(Host.city("1", "Berlin", "DE", "YES", "NO"));
		// Same id and position flag: the saved row becomes Berlin Mitte and active. The later add
		// with a new id is neither added nor applied.
		db.addCity(Host.city("1", "Berlin Mitte", "DE", "YES", "YES"));
		db.addCity(Host.city("2", "Bern", "DE", "YES", "YES"));
		assertEquals(1, db.getCitys().size());
		assertEquals("Berlin Mitte", db.getCitys().get(0).name);
		assertEquals("YES", db.getCitys().get(0).isActive);
	}

	@Test
	public void setActiveLeavesOneCityActive() {
		db.addCity(Host.city("1", "Berlin", "DE", "NO", "NO"));
		db.addCity(Host.city("2", "Bern", "DE", "NO", "NO"));
		db.setActive("1");
		// Activating 2 clears the flag on 1.
		db.setActive("2");
		assertEquals("NO", db.getCitys().get(0).isActive);
		assertEquals("Bern", db.getActive().name);
	}

	@Test
	public void deletingTheActiveCityLeavesNoneActive() {
		db.addCity(Host.city("1", "Berlin", "DE", "NO", "NO"));
		db.addCity(Host.city("2", "Bern", "DE", "NO", "NO"));
		db.setActive("1");
		db.deleteCity("1");
		assertEquals(1, db.getCitys().size());
		// With no active city left, getActive returns a City whose fields are null, not null
		// itself.
		assertNull(db.getActive().name);
	}
}
