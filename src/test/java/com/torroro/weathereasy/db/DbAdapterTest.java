package com.torroro.weathereasy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torroro.weathereasy.model.City;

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

	private static City city(String id, String name, String isPosition, String isActive) {
		City city = new City();
		city.id = id;
		city.name = name;
		city.country = "DE";
		city.isPosition = isPosition;
		city.isActive = isActive;
		return city;
	}

	@Test
	public void addCitySkipsAKnownId() {
		db.addCity(city("1", "Berlin", "NO", "NO"));
		db.addCity(city("1", "Berlin again", "NO", "NO"));
		assertEquals(1, db.getCitys().size());
		assertEquals("Berlin", db.getCitys().get(0).name);
	}

	@Test
	public void aSavedPositionIsUpdatedInPlaceAndNoneAdded() {
		db.addCity(city("1", "Berlin", "YES", "NO"));
		db.addCity(city("1", "Berlin Mitte", "YES", "YES"));
		db.addCity(city("2", "Bern", "YES", "YES"));
		assertEquals(1, db.getCitys().size());
		assertEquals("Berlin Mitte", db.getCitys().get(0).name);
		assertEquals("YES", db.getCitys().get(0).isActive);
	}

	@Test
	public void setActiveLeavesOneCityActive() {
		db.addCity(city("1", "Berlin", "NO", "NO"));
		db.addCity(city("2", "Bern", "NO", "NO"));
		db.setActive("1");
		db.setActive("2");
		assertEquals("NO", db.getCitys().get(0).isActive);
		assertEquals("Bern", db.getActive().name);
	}

	@Test
	public void deletingTheActiveCityLeavesNoneActive() {
		db.addCity(city("1", "Berlin", "NO", "NO"));
		db.addCity(city("2", "Bern", "NO", "NO"));
		db.setActive("1");
		db.deleteCity("1");
		assertEquals(1, db.getCitys().size());
		assertNull(db.getActive().name);
	}
}
