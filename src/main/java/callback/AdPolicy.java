package callback;

/**
 * Answers, at call time, whether each kind of ad may be shown.
 */
public interface AdPolicy {
    boolean isShowBannerAd();

    boolean isInReview();

    boolean isShowRewardAd();

    boolean isFlagSet(int flag);

    boolean isShowSplashAd();

    boolean isShowFeedAd();
}
