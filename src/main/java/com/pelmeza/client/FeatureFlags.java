package com.pelmeza.client;

import com.pelmeza.client.featureflags.ArticleButtonVisibilityFlag;
import com.pelmeza.client.featureflags.AudioPlaybackSpeedFlag;
import com.pelmeza.client.featureflags.HeroImagesFlag;
import com.pelmeza.client.featureflags.RecommendationsFlag;
import com.pelmeza.client.featureflags.SaveArticlesFlag;
import com.pelmeza.client.featureflags.SwipeArticlesFlag;
import com.pelmeza.client.featureflags.TableOfContentsFlag;
import com.pelmeza.client.featureflags.TextToSpeechFlag;
import com.pelmeza.client.utils.ClientAccess;
import com.pelmeza.client.utils.ClientProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();
    private static final Lazy isTabletLazy = LazyKt.lazy(() -> detectTablet());
    private static final HeroImagesFlag offlineFlag = new HeroImagesFlag(new ClientProvider() {
        @Override
        public PelmezaClient getClient() {
            return ClientAccess.getClient(this);
        }
    });
    private static final ArticleButtonVisibilityFlag downloadFlag = new ArticleButtonVisibilityFlag(new ClientProvider() {
        @Override
        public PelmezaClient getClient() {
            return ClientAccess.getClient(this);
        }
    });
    private static final AudioPlaybackSpeedFlag readerFlag = new AudioPlaybackSpeedFlag(new ClientProvider() {
        @Override
        public PelmezaClient getClient() {
            return ClientAccess.getClient(this);
        }
    });
    private static final RecommendationsFlag imageFlag = new RecommendationsFlag(new ClientProvider() {
        @Override
        public PelmezaClient getClient() {
            return ClientAccess.getClient(this);
        }
    });
    private static final SwipeArticlesFlag themeFlag = new SwipeArticlesFlag(new ClientProvider() {
        @Override
        public PelmezaClient getClient() {
            return ClientAccess.getClient(this);
        }
    });
    private static final TextToSpeechFlag navFlag = new TextToSpeechFlag(new ClientProvider() {
        @Override
        public PelmezaClient getClient() {
            return ClientAccess.getClient(this);
        }
    });
    private static final SaveArticlesFlag saveArticlesFlag = SaveArticlesFlag.Companion.createWithDefaults(SaveArticlesFlag.Companion, null, null, 3, null);
    private static final TableOfContentsFlag syncFlag = new TableOfContentsFlag(new ClientProvider() {
        @Override
        public PelmezaClient getClient() {
            return ClientAccess.getClient(this);
        }
    });
    private static final Lazy uiTestingLazy = LazyKt.lazy(() -> detectUiTesting());
    private static final AbTestVariable articleIconRedesignFlag = new AbTestVariable("MobileArticleIconRedesignANDROID", "MobileArticleRedesign");
    public static final int GRID_SPAN;

    private FeatureFlags() {
    }

    private static final boolean detectTablet() {
        return PelmezaClient.isTablet(PelmezaClient.getInstance().getAppContext().getResources());
    }

    private static final boolean detectUiTesting() {
        try {
            ClassLoader classLoader = INSTANCE.getClass().getClassLoader();
            return (classLoader != null ? classLoader.loadClass("com.pelmeza.client.uitesting.uiautomator.UiDeviceBackend") : null) != null;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    public final ArticleButtonVisibilityFlag getDownloadFlag() {
        return downloadFlag;
    }

    public final RecommendationsFlag getReaderFlag() {
        return imageFlag;
    }

    public final boolean isTablet() {
        return ((Boolean) isTabletLazy.getValue()).booleanValue();
    }

    public final AudioPlaybackSpeedFlag getImageFlag() {
        return readerFlag;
    }

    public final HeroImagesFlag getOfflineFlag() {
        return offlineFlag;
    }

    public final SaveArticlesFlag getSaveArticlesFlag() {
        return saveArticlesFlag;
    }

    public final SwipeArticlesFlag getThemeFlag() {
        return themeFlag;
    }

    public final TableOfContentsFlag getSyncFlag() {
        return syncFlag;
    }

    public final TextToSpeechFlag getNavFlag() {
        return navFlag;
    }

    public final boolean isArticleIconRedesignEnabled() {
        return !isUiTesting() && articleIconRedesignFlag.isEnabled();
    }

    public final boolean isUiTesting() {
        return ((Boolean) uiTestingLazy.getValue()).booleanValue();
    }

    static {
        GRID_SPAN = 8;
    }
}
