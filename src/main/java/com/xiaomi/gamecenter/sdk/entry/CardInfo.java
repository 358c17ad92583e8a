package com.xiaomi.gamecenter.sdk.entry;

/** A prepaid phone card as entered on a card charge page, with the amount and the game's order. */
public class CardInfo {
    private final String cardNumber;
    private final String cardPassword;
    private final CardType cardType;
    private final int money;
    private final String cpOrderId;
    private final String cpUserInfo;

    public CardInfo(String cardNumber, String cardPassword, CardType cardType, int money, String cpOrderId,
            String cpUserInfo) {
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.cardType = cardType;
        this.money = money;
        this.cpOrderId = cpOrderId;
        this.cpUserInfo = cpUserInfo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public CardType getCardType() {
        return cardType;
    }

    /** The amount in whole units. */
    public int getMoney() {
        return money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }
}
