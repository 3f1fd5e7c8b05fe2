package androidx.camera.camera2.compat.quirk;

// Stand-in for CameraX's ExtraCroppingQuirk (devices whose output is cropped more than asked).
public final class ExtraCroppingQuirk {
}
