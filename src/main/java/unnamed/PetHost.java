package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie;

/** A view that carries a walking pet: PetMover moves it inside its border. */
public interface PetHost {
    int getCurX();

    int getCurY();

    int getPetWidth();

    int getPetHeight();

    int getBorderWidth();

    int getBorderHeight();

    LottieAnimationView getLottieView();

    String getAnimationPath(PetAnimLottie lottie);

    void moveTo(int x, int y);
}
