package vip;

/**
 * The sticky event posted when the user's audio VIP state changes; the VIP and NFT web tabs reload their page on it.
 * Its subscribers read no fields of it.
 */
public class AudioVipEvent {
}
