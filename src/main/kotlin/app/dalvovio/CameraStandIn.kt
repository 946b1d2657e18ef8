// Stand-in for the phone camera behind ConnectQRScreen. The desktop has no camera, so the picture
// comes from an image file the user picks or from a capture of the screen; com.google.zxing:core
// reads the QR code in it as the phone's scanner would.
package app.dalvovio

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.awt.FileDialog
import java.awt.Frame
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Toolkit
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import javax.imageio.ImageIO

object CameraStandIn {
    /**
     * An image file the user picks; null when the dialog is cancelled or the file is no image, and
     * a blank picture, in which no QR code is found, when the file can't be read.
     */
    fun pickImage(): BufferedImage? {
        // A null owner gives a free-standing dialog. A LOAD FileDialog is modal, so making it
        // visible blocks until the user picks a file or cancels.
        val dialog = FileDialog(null as Frame?, "Choose a picture of the QR code", FileDialog.LOAD)
        dialog.isVisible = true
        val name = dialog.file ?: return null
        return try {
            ImageIO.read(File(dialog.directory, name))
        } catch (e: IOException) {
            // The 1×1 fallback stops an unreadable file from throwing; decodeQrCode then finds no
            // code and returns null.
            BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)
        }
    }

    /**
     * What the screen shows now.
     */
    fun captureScreen(): BufferedImage =
        Robot().createScreenCapture(Rectangle(Toolkit.getDefaultToolkit().screenSize))
}

/**
 * The text of the QR code in the image, or null when none is found.
 */
fun decodeQrCode(image: BufferedImage): String? {
    // Reads every pixel as packed ARGB ints, row by row, with the scan width equal to the image
    // width, which is the layout RGBLuminanceSource expects.
    val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
    // HybridBinarizer turns luminance into black and white using local thresholds, which copes
    // with uneven lighting in photos and screen captures.
    val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))
    return try {
        // TRY_HARDER trades speed for a more thorough search. ReaderException covers a missing
        // code as well as checksum and format failures.
        QRCodeReader().decode(bitmap, mapOf(DecodeHintType.TRY_HARDER to true)).text
    } catch (e: ReaderException) {
        null
    }
}
