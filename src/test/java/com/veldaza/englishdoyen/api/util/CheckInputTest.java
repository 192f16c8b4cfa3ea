package com.veldaza.englishdoyen.api.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Pins the input rules. An email needs a name before the at sign and a dot in its domain, and an
 * id is one or more digits. A phone number has eleven digits, may carry a +86 prefix, and is
 * refused with ten digits or a leading 2.
 */
public class CheckInputTest {

	@Test
	public void emailAddressNeedsANameAndADottedDomain() {
		assertTrue(CheckInput.isEmailAddress("li.lei@school.example"));
		assertFalse(CheckInput.isEmailAddress("li.lei@school"));
		assertFalse(CheckInput.isEmailAddress("@school.example"));
		assertFalse(CheckInput.isEmailAddress("10001"));
	}

	@Test
	public void anIdIsDigitsOnly() {
		assertTrue(CheckInput.isNumericString("10001"));
		assertFalse(CheckInput.isNumericString("10001a"));
		assertFalse(CheckInput.isNumericString(""));
	}

	@Test
	public void aPhoneNumberHasElevenDigitsAndMayCarryTheCountryCode() {
		assertTrue(CheckInput.isPhoneNumber("13812345678"));
		assertTrue(CheckInput.isPhoneNumber("+8613812345678"));
		assertFalse(CheckInput.isPhoneNumber("1381234567"));
		assertFalse(CheckInput.isPhoneNumber("23812345678"));
	}
}
