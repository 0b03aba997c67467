package com.android.camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilRulesTest {

    @Test
    public void phoneMustBeElevenDigitMainlandMobile() {
        assertTrue(ValidateUtil.isPhone("13812345678"));
        assertTrue(ValidateUtil.isPhone("19912345678"));
        assertFalse(ValidateUtil.isPhone("12812345678"));
        assertFalse(ValidateUtil.isPhone("1381234567"));
        assertFalse(ValidateUtil.isPhone("138123456789"));
        assertFalse(ValidateUtil.isPhone("1381234567a"));
        assertFalse(ValidateUtil.isPhone(null));
    }

    @Test
    public void passwordNeedsLettersAndDigitsAndSixCharacters() {
        assertTrue(ValidateUtil.isValidPassword("abc123"));
        assertTrue(ValidateUtil.isValidPassword("A1b2C3d4"));
        assertFalse(ValidateUtil.isValidPassword("ab123"));
        assertFalse(ValidateUtil.isValidPassword("123456"));
        assertFalse(ValidateUtil.isValidPassword("abcdef"));
        assertFalse(ValidateUtil.isValidPassword("abc12!"));
        assertFalse(ValidateUtil.isValidPassword(""));
    }

    @Test
    public void validatorUtilAppliesTheSameRules() {
        for (String s : new String[] { "13812345678", "12812345678", "abc123", "123456", "ab1" }) {
            assertEquals(s, ValidateUtil.isPhone(s), ValidatorUtil.isPhone(s));
            assertEquals(s, ValidateUtil.isValidPassword(s), ValidatorUtil.isPassword(s));
        }
    }

    @Test
    public void emailNeedsUserDomainAndSuffix() {
        assertTrue(ValidateUtil.isEmail("shop.owner+1@mail.example.com"));
        assertFalse(ValidateUtil.isEmail("owner@example"));
        assertFalse(ValidateUtil.isEmail("owner.example.com"));
        assertFalse(ValidateUtil.isEmail("a b@example.com"));
    }

    @Test
    public void masksKeepFirstCharacterOfNameAndEndsOfPhone() {
        assertEquals("张**", ValidateUtil.maskName("张小明"));
        assertEquals("李", ValidateUtil.maskName("李"));
        assertEquals("138****5678", ValidateUtil.maskPhone("13812345678"));
        assertEquals("138****5678", PhoneUtil.format("13812345678"));
        assertEquals("138****5678", PhoneUtil.formatPhone(" 13812345678 "));
        assertEquals("622*********0123", AccountFormatter.format("6222000000000123"));
        assertEquals("1234567", PhoneUtil.format("1234567"));
        assertEquals("", PhoneUtil.format(null));
    }

    @Test
    public void passwordEncodingIsLowercaseMd5HexAndSameForBothUtils() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", PasswordUtil.encrypt("123456"));
        assertEquals("e99a18c428cb38d5f260853678922e03", PasswordUtil.encrypt("abc123"));
        assertEquals(PasswordUtil.encrypt("密码abc1"), EncryptUtil.encrypt("密码abc1"));
        assertEquals(null, PasswordUtil.encrypt(null));
    }

    @Test
    public void pinyinKeyGivesFirstLettersOfChineseAndKeepsLatin() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("gs", parser.convert("工商"));
        assertEquals("zgjs", parser.convert("中国建设"));
        assertEquals("zs", parser.convert("招商"));
        assertEquals("pfxy", parser.convert("浦发兴业"));
        assertEquals("abcnmzd", parser.convert("ABC农民之地"));
        assertEquals("#1", parser.convert("#1"));
    }
}
